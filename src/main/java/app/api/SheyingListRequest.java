/*
 * Fetches a page of photography entries, 20 at a time, filtered by where and ordered by sort, and
 * returns a Group with the total count and the parsed items.
 */
package app.api;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Photography;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取摄影列表
 */
public class SheyingListRequest extends ApiRequest<Group<Photography>> {

    public SheyingListRequest(int page, String where, String sort) {
        params.put("page", page);
        params.put("pageSize", 20);
        params.put("where", where);
        params.put("sort", sort);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Sheying/SheyingList";
    }

    @Override
    public Group<Photography> parseResponse(String content) {
        Group<Photography> group = new Group<>();
        try {
            // A reply that is not a JSON object is rethrown as an unchecked IllegalStateException,
            // unlike the active-seller request, which prints the error and returns a partial
            // Group.
            JSONObject object = new JSONObject(content);
            group.setTotalSize(object.optInt("total"));
            group.setList(JsonParser.parseList(object.optString("items"), Photography.class));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return group;
    }
}
