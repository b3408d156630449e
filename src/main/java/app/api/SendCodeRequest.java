/*
 * Asks the server to send an SMS code to a mobile number. Type and validate are passed through as
 * given, and the response text is returned without parsing.
 */
package app.api;

import network.ApiRequest;

/**
 * 发送短信验证码；需要图形验证码时失败码为 9999，再带 validate 重发
 */
public class SendCodeRequest extends ApiRequest<String> {

    public SendCodeRequest(String mobile, String type, String validate) {
        params.putString("mobile", mobile);
        params.putString("type", type);
        params.putString("validate", validate);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SendCode";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
