/*
 * Fetches one merchant's detail, with the id sent as the "id" string parameter, and maps the full
 * response body into a Merchant through JsonParser.parseObject.
 */
package app.api;

import com.qualedex.application.model.Merchant;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取商家详情
 */
public class MerchantDetailRequest extends ApiRequest<Merchant> {

    public MerchantDetailRequest(String id) {
        params.putString("id", id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/supplier/SupplierDetail";
    }

    @Override
    public Merchant parseResponse(String response) {
        return JsonParser.parseObject(response, Merchant.class);
    }
}
