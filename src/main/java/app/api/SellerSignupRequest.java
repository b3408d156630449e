/*
 * Registers a personal account by posting the username, password, mobile, code and a qq value as
 * string parameters, and parses the reply body into a User object through JsonParser; no other
 * fields are sent.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.User;

import util.JsonParser;

/**
 * 个人用户注册
 */
public class SellerSignupRequest extends ApiRequest<User> {
    
    public SellerSignupRequest(String username, String password, String mobile,
                               String code, String qq) {
        params.putString("username", username);
        params.putString("password", password);
        params.putString("mobile", mobile);
        params.putString("code", code);
        params.putString("qq", qq);
    }

    @Override
    public String getUrl() {

        return "https://api.example/android/User/SellerSignup";
    }

    @Override
    public User parseResponse(String response) {
        return JsonParser.parseObject(response, User.class);
    }

}
