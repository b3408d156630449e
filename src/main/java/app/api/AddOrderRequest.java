/*
 * Places an order for a product id, optionally with a quantity and a chosen attribute value, and
 * hands the raw reply back as a string.
 */
package app.api;

import network.ApiRequest;

/**
 * 采购商品下单购买
 */
public class AddOrderRequest extends ApiRequest<String> {

    public AddOrderRequest(String id) {
        params.put("id", id);
    }

    public AddOrderRequest(String id, String number, String selectedAttrValue) {
        params.put("id", id);
        // The quantity goes out under the key size and the attribute value under the key color.
        params.put("size", number);
        params.put("color", selectedAttrValue);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Order/Add";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
