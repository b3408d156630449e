/*
 * Describes the random captcha endpoint, keyed by a count value; getImageUrl hands back whatever
 * the inherited buildUrl produces for it, and parseResponse returns the raw reply.
 */
package app.api;

import network.ApiRequest;

/**
 * 随机验证码
 */

public class CaptchaRequest extends ApiRequest<String> {
    
    public CaptchaRequest(long count) {
        params.putLong("count", count);
    }

    public CaptchaRequest(String key) {
        params.putString("count", key);
    }

    public String getImageUrl() {
        return buildUrl();
    }

    @Override
    public String getUrl() {
    	
        return "https://api.example/android/Utils/captcha";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }

}
