/*
 * Loads the seller profile, sending no parameters of its own, and maps the whole reply onto a
 * SellerInfo object.
 */
package app.api;

import com.qualedex.application.model.SellerInfo;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取个人信息
 */
public class SellerInfoRequest extends ApiRequest<SellerInfo> {

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SellerInfo";
    }

    @Override
    public SellerInfo parseResponse(String content) {
        return JsonParser.parseObject(content, SellerInfo.class);
    }
}
