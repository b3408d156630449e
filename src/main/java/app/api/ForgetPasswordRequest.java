/*
 * Resets a forgotten password by sending the mobile number, the new password and a code, and
 * returns the reply text as it arrives.
 */
package app.api;

import network.ApiRequest;

/**
 * 忘记密码
 */
public class ForgetPasswordRequest extends ApiRequest<String> {

    public ForgetPasswordRequest(String mobile, String password, String code) {
        params.putString("mobile", mobile);
        params.putString("password", password);
        params.putString("code", code);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/ForgetPassword";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
