/*
 * Pushes one product to the shops given in publish_shops and parses the whole reply as a list, one
 * PublishResultResponse per entry.
 */
package app.api;

import com.qualedex.application.http.model.PublishResultResponse;

import java.util.List;

import network.ApiRequest;

import util.JsonParser;

/**
 * 一键推送分销商品
 */
public class FastPublishRequest extends ApiRequest<List<PublishResultResponse>> {

    public FastPublishRequest(String product_id, String publish_shops) {
        params.put("product_id", product_id);
        params.put("publish_shops", publish_shops);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Publish/fast";
    }

    @Override
    public List<PublishResultResponse> parseResponse(String content) {
        return JsonParser.parseList(content, PublishResultResponse.class);
    }
}
