/*
 * Requests one page of photography services, 20 per page, for the given uid, and parses the reply
 * into a Group with the "total" count and the "items" list.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.PhotographyService;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摄影服务列表
 */
public class PhotographyListRequest extends ApiRequest<Group<PhotographyService>> {
    public PhotographyListRequest(int page, String uid) {
        params.putInt("page", page);
        params.putInt("pageSize", 20);
        params.putString("uid", uid);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Sheying/ProductList";
    }

    @Override
    public Group<PhotographyService> parseResponse(String response) {
        // If the reply cannot be read as a JSON object, the exception is printed and this group is
        // returned with neither total nor list set.
        Group<PhotographyService> group = new Group<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), PhotographyService.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
