/*
 * Logs in through a QQ account by sending its openid, nickname, sex and avatar together with a
 * username and password, and parses the reply into a User.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.User;

import util.JsonParser;

/**
 * qq登录
 */
public class QqLoginRequest extends ApiRequest<User> {
    
    public QqLoginRequest(String openid, String nickname, String sex,
                          String avatar, String username, String password) {
        // All six values are sent as strings, sex included.
        params.putString("openid", openid);
        params.putString("nickname", nickname);
        params.putString("sex", sex);
        params.putString("avatar", avatar);
        params.putString("username", username);
        params.putString("password", password);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/qqLogin";
    }

    @Override
    public User parseResponse(String response) {
        return JsonParser.parseObject(response, User.class);
    }
}
