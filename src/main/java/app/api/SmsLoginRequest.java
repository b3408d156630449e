/*
 * Logs in with a mobile number and SMS code. It overrides no parseResponse, so turning the reply
 * into a User is left to ApiRequest.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.User;

/**
 * 短信验证码登录
 */
public class SmsLoginRequest extends ApiRequest<User> {

    public SmsLoginRequest(String mobile, String code) {
        params.putString("mobile", mobile);
        params.putString("code", code);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SmsLogin";
    }
}
