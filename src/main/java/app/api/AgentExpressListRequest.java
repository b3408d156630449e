/*
 * Builds a paged request for the express agent list and turns the JSON reply into a Group of
 * Express items with a total count. The constructor fills the query parameters, getUrl names the
 * endpoint, and parseResponse reads the "total" number and the "items" array.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取快递代理列表
 */
public class AgentExpressListRequest extends ApiRequest<Group<Express>> {

    public AgentExpressListRequest(int page, String where, String sort) {
        params.putString("sort", sort);
        params.putString("where", where);
        params.putInt("Page", page);
        // Page size is fixed at 20, and this endpoint uses the capitalised Page and PageSize keys.
        params.putInt("PageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Express/AgentList";
    }

    @Override
    public Group<Express> parseResponse(String response) {
        Group<Express> group = new Group<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), Express.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
