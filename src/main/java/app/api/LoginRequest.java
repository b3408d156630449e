/*
 * Logs a user in with a username and password sent as form parameters, and parses the reply body
 * straight into a User object.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.User;

import util.JsonParser;

/**
 * 用户登录
 */
public class LoginRequest extends ApiRequest<User> {
    
    public LoginRequest(String username, String password) {
        params.putString("username", username);
        params.putString("password", password);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/Login";
    }

    @Override
    public User parseResponse(String response) {
        return JsonParser.parseObject(response, User.class);
    }
}
