/*
 * Fetches one product's detail by id and parses the whole reply into a Product; this URL uses a
 * lowercase product path segment.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Product;

import util.JsonParser;

/**
 * 获取产品详情
 */
public class ProductDetailRequest extends ApiRequest<Product> {

    public ProductDetailRequest(String id) {
        params.putString("id", id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/product/ProductDetail";
    }

    @Override
    public Product parseResponse(String response) {
        return JsonParser.parseObject(response, Product.class);
    }
}
