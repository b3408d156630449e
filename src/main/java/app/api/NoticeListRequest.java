/*
 * Fetches notices for a user id and splits the reply into the latest notice and the notice list on
 * a NoticeGroup.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通告列表
 */
public class NoticeListRequest extends ApiRequest<NoticeGroup<Notice>> {

    public NoticeListRequest(String uid) {
        params.putString("uid", uid);
        params.putInt("pageSize", 1);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Sheying/Notice";
    }

    @Override
    public NoticeGroup<Notice> parseResponse(String response) {
        NoticeGroup<Notice> group = new NoticeGroup<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The latest notice is parsed as a single object from "latestNotice", while "notices"
            // is parsed as a list; no total is read for this group.
            group.setLatestNotice(JsonParser.parseObject(jsonObject.optString("latestNotice"), Notice.class));
            group.setList(JsonParser.parseList(jsonObject.optString("notices"), Notice.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
