/*
 * Fetches all information categories without parameters and wraps them in a Group, taking the
 * count from "total" and the entries from "items".
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.InformationCategory;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取资讯分类列表
 */
public class InformationCategoryListRequest extends ApiRequest<Group<InformationCategory>> {

    @Override
    public String getUrl() {
        return "https://api.example/android/Information/Category";
    }

    @Override
    public Group<InformationCategory> parseResponse(String response) {
        Group<InformationCategory> group = new Group<>();
        try {
            // Only a JSONException is caught here; it is printed, and the group is returned with
            // neither total nor list set.
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), InformationCategory.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
