/*
 * Asks for the account's certification state, sending no parameters of its own, and maps the full
 * reply onto an OnlineInfo object.
 */
package app.api;

import com.qualedex.application.model.OnlineInfo;

import network.ApiRequest;

import util.JsonParser;

/**
 * 检查认证状态
 */
public class CertifiedCheckRequest extends ApiRequest<OnlineInfo> {

    @Override
    public String getUrl() {
        return "https://api.example/android/Supplier/check_certified";
    }

    @Override
    public OnlineInfo parseResponse(String content) {
        return JsonParser.parseObject(content, OnlineInfo.class);
    }
}
