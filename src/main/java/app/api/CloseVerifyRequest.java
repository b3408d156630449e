/*
 * Posts a mobile number and SMS code under "mobile" and "code" to the verify endpoint, then
 * returns the response text as is, with no parsing.
 */
package app.api;

import network.ApiRequest;

/**
 * 校验手机短信验证码
 */
public class CloseVerifyRequest extends ApiRequest<String> {

    public CloseVerifyRequest(String mobile, String code) {
        params.putString("mobile", mobile);
        params.putString("code", code);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/CloseVerify";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
