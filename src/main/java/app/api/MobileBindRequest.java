/*
 * Binds a mobile number to the account by sending it with its code, and returns the server's reply
 * text without parsing it.
 */
package app.api;

import network.ApiRequest;

/**
 * 手机绑定
 */
public class MobileBindRequest extends ApiRequest<String> {
    public MobileBindRequest(String mobile, String code) {
        params.putString("mobile", mobile);
        params.putString("code", code);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/mobileBind";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
