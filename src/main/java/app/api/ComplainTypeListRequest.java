/*
 * Fetches report types, with no parameters, as a Group of plain strings.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonParser;

/**
 * 获取举报类型列表
 */
public class ComplainTypeListRequest extends ApiRequest<Group<String>> {
    @Override
    public String getUrl() {
        return "https://api.example/android/Product/ComplainType";
    }

    @Override
    public Group<String> parseResponse(String response) {
        // If the reply is not a JSON object, the exception is printed and this group is returned
        // with nothing set; a missing "total" gives 0 through optInt.
        Group<String> group = new Group<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), String.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
