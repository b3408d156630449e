/*
 * Fetches the product category list, with no parameters, into a Group of ProductCategory entries
 * and their total.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.ProductCategory;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取产品分类列表
 */
public class ProductCategoryListRequest extends ApiRequest<Group<ProductCategory>> {
    @Override
    public String getUrl() {
        return "https://api.example/android/Product/Category";
    }

    @Override
    public Group<ProductCategory> parseResponse(String response) {
        Group<ProductCategory> group = new Group<>();
        try {
            // optInt makes a missing "total" read as 0; a JSONException is printed and the group
            // is returned as created.
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), ProductCategory.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
