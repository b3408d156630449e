/*
 * Fetches the current user's profile with no parameters of its own and maps the response body to a
 * User through JsonParser.parseObject.
 */
package app.api;

import com.qualedex.application.model.User;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取当前用户资料
 */
public class UserInfoRequest extends ApiRequest<User> {

    @Override
    public String getUrl() {
        return "https://api.example/android/User/UserInfo";
    }

    @Override
    public User parseResponse(String response) {
        return JsonParser.parseObject(response, User.class);
    }
}
