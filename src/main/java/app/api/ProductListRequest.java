/*
 * Requests a page of products and parses the reply into a Group of Product items with a total.
 * Four constructors chain down to the six-argument one, which maps the numeric type to a type
 * keyword and adds the where, sort, uid and cat filters. The three-int constructor instead sends
 * only page and a caller-chosen pageSize.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取产品列表
 */
public class ProductListRequest extends ApiRequest<Group<Product>> {

    public ProductListRequest(int type, int page, int pageSize) {
        params.putInt("page", page);
        params.putInt("pageSize", pageSize);
    }

    public ProductListRequest(int type, int page, String where, String sort) {
        // Delegates with a null uid, and that constructor in turn passes a null cat.
        this(type, page, where, sort, null);
    }

    public ProductListRequest(int type, int page, String where, String sort, String uid) {
        this(type, page, where, sort, uid, null);
    }

    public ProductListRequest(int type, int page, String where, String sort,String uid,String cat) {
        // Types 1 to 4 map to default, new, homePage and category; any other value leaves the type
        // parameter unset, so type 5 sends no type key.
        switch (type) {
            case 1:
                params.putString("type", "default");
                break;
            case 2:
                params.putString("type", "new");
                break;
            case 3:
                params.putString("type", "homePage");
                break;
            case 4:
                params.putString("type", "category");
                break;
        }
        params.putString("uid", uid);
        params.putString("where", where);
        params.putString("sort", sort);
        params.putString("cat", cat);
        params.putInt("page", page);
        // Here pageSize is always 20, unlike in the three-int constructor.
        params.putInt("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/product/ProductList";
    }

    @Override
    public Group<Product> parseResponse(String response) {
        Group<Product> group = new Group<>();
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
