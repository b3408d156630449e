/*
 * Builds the paged request for active sellers, always 20 per page, and turns the JSON reply into a
 * Group holding the total count and the ActiveSeller items parsed from the items array.
 */
package app.api;

import com.qualedex.application.model.ActiveSeller;
import com.qualedex.application.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取活跃代销商列表
 */
public class ActiveSellersRequest extends ApiRequest<Group<ActiveSeller>> {

    public ActiveSellersRequest(int page) {
        params.put("page", page);
        params.put("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/ActiveSeller";
    }

    @Override
    public Group<ActiveSeller> parseResponse(String content) {
        Group<ActiveSeller> group = new Group<>();
        try {
            // On malformed JSON the stack trace is printed and the Group is returned as built so
            // far, never null; a missing total reads as 0 through optInt.
            JSONObject object = new JSONObject(content);
            group.setTotalSize(object.optInt("total"));
            group.setList(JsonParser.parseList(object.optString("items"), ActiveSeller.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
