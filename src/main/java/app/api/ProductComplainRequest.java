/*
 * Submits a report against a product id with a report type and free text content, and returns the
 * raw reply text.
 */
package app.api;

import network.ApiRequest;

/**
 * 提交举报
 */
public class ProductComplainRequest extends ApiRequest<String> {

    public ProductComplainRequest(String id, String type, String content) {
        params.putString("id", id);
        params.putString("type", type);
        params.putString("content", content);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Product/Complain";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
