/*
 * Sends the old mobile number, the new one and a password to change the account's mobile and
 * password together, returning the server's reply text unparsed.
 */
package app.api;

import network.ApiRequest;

/**
 * 修改手机号和密码
 */
public class ChangeMobilePasswordRequest extends ApiRequest<String> {

    public ChangeMobilePasswordRequest(String oldMobile, String newMobile, String passwd) {
        params.putString("old_mobile", oldMobile);
        params.putString("new_mobile", newMobile);
        params.putString("passwd", passwd);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/change_mobile_pwd";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
