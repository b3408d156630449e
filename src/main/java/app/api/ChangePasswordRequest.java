/*
 * Changes the password through the general info-update endpoint, tagging the call with type
 * password next to the old and new values, and returns the raw reply.
 */
package app.api;

import network.ApiRequest;

/**
 * 修改密码
 */
public class ChangePasswordRequest extends ApiRequest<String> {

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        params.put("type", "password");
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/infoUpdate";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
