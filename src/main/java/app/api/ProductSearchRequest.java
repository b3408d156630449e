/*
 * Runs a paged product search, 20 results per page, filtered by supplier uid, keyword, sort,
 * category, property and district. The reply is split into a SearchInfoResponse with the total,
 * the product items, the supplier, its sub and master suppliers, similar suppliers and suggested
 * products.
 */
package app.api;

import com.qualedex.application.http.model.SearchInfoResponse;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 商品搜索
 */
public class ProductSearchRequest extends ApiRequest<SearchInfoResponse> {

    public ProductSearchRequest(int page, String uid, String key, String sort, String categoryId, String prop, String district) {
        params.put("uid", uid);
        params.put("key", key);
        params.put("sort", sort);
        params.put("category_id", categoryId);
        params.put("prop", prop);
        params.put("district", district);
        params.put("page", page);
        params.put("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Search/ProductSearch";
    }

    @Override
    public SearchInfoResponse parseResponse(String content) {
        // Each part is read with optString and parsed on its own, so an absent key reaches
        // JsonParser as the optString default instead of failing here; only a reply that is not a
        // JSON object reaches the catch, which prints the error and returns the partly filled
        // response.
        SearchInfoResponse response = new SearchInfoResponse();
        try {
            JSONObject object = new JSONObject(content);
            response.setTotal(object.optInt("total"));
            response.setItems(JsonParser.parseList(object.optString("items"), Product.class));
            response.setSupplier(JsonParser.parseObject(object.optString("supplier"), Merchant.class));
            response.setSub_suppliers(JsonParser.parseList(object.optString("sub_suppliers"), Merchant.class));
            response.setMaster_supplier(JsonParser.parseObject(object.optString("master_supplier"), Merchant.class));
            response.setSimilar_suppliers(JsonParser.parseList(object.optString("similar_suppliers"), Merchant.class));
            response.setMaybe_like_products(JsonParser.parseList(object.optString("maybe_like_products"), Product.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
