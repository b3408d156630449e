/*
 * Saves seven seller profile fields in one request and returns the raw reply; every field is put
 * on each call, with shopUrl travelling under the key shop_url.
 */
package app.api;

import network.ApiRequest;

/**
 * 修改个人资料
 */
public class SellerUpdateRequest extends ApiRequest<String> {

    public SellerUpdateRequest(String title, String sex, String phone, String qq, String email, String shopUrl, String address) {
        params.put("title", title);
        params.put("sex", sex);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("email", email);
        params.put("shop_url", shopUrl);
        params.put("address", address);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SellerUpdate";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
