/*
 * Searches products page by page. All three constructors put uid, key, page and a fixed pageSize
 * of 20, and each adds its own set of filters. parseResponse turns the JSON object into a Group
 * that carries the total and that page's Products.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品搜索
 */
public class ProductSearchListRequest extends ApiRequest<Group<Product>> {

    /**
     * Basic search by key; pageSize is fixed at 20 in every overload.
     */
    public ProductSearchListRequest(int page, String uid, String key) {
        params.putString("uid", uid);
        params.putString("key", key);
        params.putInt("page", page);
        params.putInt("pageSize", 20);
    }

    /**
     * Adds a "state" filter to the basic search.
     */
    public ProductSearchListRequest(int page, String uid, String key, int state) {
        params.putString("uid", uid);
        params.putString("key", key);
        // State is sent as an int. The other constructors put no "state" key at all, so callers
        // that must not filter by state use one of them.
        params.putInt("state", state);
        params.putInt("page", page);
        params.putInt("pageSize", 20);
    }

    /**
     * Adds the sort, category, prop and district filters; no state is sent.
     */
    public ProductSearchListRequest(int page, String uid, String key,String sort, String category_id,String prop, String district) {
        // Each string is handed to putString as given, so null or empty filters are passed along
        // too.
        params.putString("uid", uid);
        params.putString("key", key);
        params.putString("sort", sort);
        params.putString("category_id", category_id);
        params.putString("prop", prop);
        params.putString("district", district);
        params.putInt("page", page);
        params.putInt("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Search/ProductSearch";
    }

    @Override
    public Group<Product> parseResponse(String response) {
        Group<Product> group = new Group<>();
        // A missing "total" yields 0 and a missing "items" yields an empty string for parseList. A
        // JSONException leaves the Group without values, and the Group is still returned.
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), Product.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
