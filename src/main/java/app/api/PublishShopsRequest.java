/*
 * Lists the shops tied to a product id, parsing the whole reply as a JSON list of Shop objects.
 */
package app.api;

import com.qualedex.application.model.Shop;

import java.util.List;

import network.ApiRequest;

import util.JsonParser;

/**
 * 分销商品商家列表
 */
public class PublishShopsRequest extends ApiRequest<List<Shop>> {

    public PublishShopsRequest(String productId) {
        params.put("product_id", productId);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Publish/get_shops";
    }

    @Override
    public List<Shop> parseResponse(String content) {
        return JsonParser.parseList(content, Shop.class);
    }
}
