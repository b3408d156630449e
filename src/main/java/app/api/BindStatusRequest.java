/*
 * Asks the server whether an authorised third-party account, identified by openid, unionid and a
 * type string, is already registered and bound, and parses the reply as a User.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.User;

import util.JsonParser;

/**
 * 检测授权是否已注册绑定
 */
public class BindStatusRequest extends ApiRequest<User> {
    public BindStatusRequest(String openid, String unionid,String type) {
        params.putString("openid", openid);
        params.putString("unionid", unionid);
        params.putString("type",type);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/isbind";
    }

    @Override
    public User parseResponse(String response) {
        return JsonParser.parseObject(response, User.class);
    }
}
