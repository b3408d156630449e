/*
 * Registers a supplier account from password, mobile, code, title, brand, address, qq and weixin
 * values, and parses the reply into a User.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.User;

import util.JsonParser;

/**
 * 商户注册
 */
public class SupplierSignupRequest extends ApiRequest<User> {
    
    public SupplierSignupRequest(String password, String mobile, String code,
                                 String title, String brand, String address, String qq, String weixin) {
        params.putString("password", password);
        // The one password is sent twice, as password and repassword, so the server's confirmation
        // field always matches it; the caller supplies it only once.
        params.putString("repassword", password);
        params.putString("mobile", mobile);
        params.putString("code", code);
        params.putString("title", title);
        params.putString("brand", brand);
        params.putString("address", address);
        params.putString("qq", qq);
        params.putString("weixin", weixin);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SupplierSignup";
    }

    @Override
    public User parseResponse(String response) {
        return JsonParser.parseObject(response, User.class);
    }
}
