/*
 * Requests one page of Information entries, 20 per page, with a "where" filter, and unpacks the
 * reply into a Group of total count and items.
 */
package app.api;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Information;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取资讯列表
 */
public class InformationListRequest extends ApiRequest<Group<Information>> {

    public InformationListRequest(int page, String where) {
        params.putString("where", where);
        params.putInt("page", page);
        params.putInt("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Information/List";
    }

    @Override
    public Group<Information> parseResponse(String response) {
        Group<Information> group = new Group<>();
        // A missing "total" gives 0 and a missing "items" gives an empty string for parseList; on
        // malformed JSON the trace is printed and a Group with no values set is still returned.
        try {
            JSONObject object = new JSONObject(response);
            group.setTotalSize(object.optInt("total"));
            group.setList(JsonParser.parseList(object.optString("items"), Information.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
