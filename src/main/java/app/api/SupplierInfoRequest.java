/*
 * Loads the supplier profile, sending no parameters of its own, and maps the whole reply onto a
 * SupplierInfo object.
 */
package app.api;

import com.qualedex.application.model.SupplierInfo;

import network.ApiRequest;

import util.JsonParser;

/**
 * 个人厂商信息
 */
public class SupplierInfoRequest extends ApiRequest<SupplierInfo> {

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SupplierInfo";
    }

    @Override
    public SupplierInfo parseResponse(String content) {
        return JsonParser.parseObject(content, SupplierInfo.class);
    }
}
