/*
 * Fetches a page of merchants, 20 at a time, filtered by where and ordered by sort, and returns a
 * Group with the total count and the parsed Merchant items.
 */
package app.api;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Merchant;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 代理商家列表
 */
public class SupplierListRequest extends ApiRequest<Group<Merchant>> {

    public SupplierListRequest(int page, String where, String sort) {
        params.put("sort", sort);
        params.put("where", where);
        params.put("page", page);
        params.put("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/supplier/SupplierList";
    }

    @Override
    public Group<Merchant> parseResponse(String content) {
        Group<Merchant> group = new Group<>();
        try {
            // Bad JSON is rethrown as IllegalStateException; a missing total reads as 0 and a
            // missing items key reaches the parser as the optString default.
            JSONObject object = new JSONObject(content);
            group.setTotalSize(object.optInt("total"));
            group.setList(JsonParser.parseList(object.optString("items"), Merchant.class));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return group;
    }
}
