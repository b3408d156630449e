/*
 * Loads one page of the products the user follows, narrowed by keyword, status, price range and
 * category, and parses the reply into a FollowProductGroup. Besides the total and the product
 * items, the reply carries a "categorys" list that becomes FollowProductMenu entries on the same
 * group.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.FollowProductGroup;
import com.qualedex.application.model.FollowProductMenu;
import com.qualedex.application.model.Product;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已关注的商品
 */
public class FollowProductListRequest extends ApiRequest<FollowProductGroup<Product>> {

    public FollowProductListRequest(int page,
                                    String keyword,
                                    String sort,
                                    String status,
                                    String price_range,
                                    String category_id) {
        params.putString("sort", sort);
        params.putString("keyword", keyword);
        params.putString("status", status);
        params.putString("price_range", price_range);
        params.putString("category_id", category_id);
        params.putInt("page", page);
        // Page size is fixed at 20, so only the page number changes between calls that use the
        // same filters.
        params.putInt("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/FollowProductList";
    }

    @Override
    public FollowProductGroup<Product> parseResponse(String response) {
        FollowProductGroup<Product> group = new FollowProductGroup<>();
        // A reply that is not a JSON object is printed, and the group is returned as built, with
        // no total or lists set.
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), Product.class));
            group.setCategorys(JsonParser.parseList(jsonObject.optString("categorys"), FollowProductMenu.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
