/*
 * Logs in with the openid and unionid identity plus nickname, sex and avatar, together with a
 * username and password, and maps the reply onto a User.
 */
package app.api;

import com.qualedex.application.model.User;

import network.ApiRequest;

import util.JsonParser;

/**
 * 微信授权登录
 */
public class WeixinLoginRequest extends ApiRequest<User> {

    public WeixinLoginRequest(String openid, String unionid, String nickname, String sex, String avatar, String username, String password) {
        params.put("openid", openid);
        params.put("unionid", unionid);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("avatar", avatar);
        params.put("username", username);
        params.put("password", password);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/weixinLogin";
    }

    @Override
    public User parseResponse(String content) {
        return JsonParser.parseObject(content, User.class);
    }
}
