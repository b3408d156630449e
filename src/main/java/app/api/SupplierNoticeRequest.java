/*
 * Fetches notices for a supplier uid in one request of up to 100 with no page parameter, and
 * splits the reply into the latest notice and the list under notices.
 */
package app.api;

import com.qualedex.application.model.Notice;
import com.qualedex.application.model.NoticeGroup;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 消息通知列表
 */
public class SupplierNoticeRequest extends ApiRequest<NoticeGroup<Notice>> {

    public SupplierNoticeRequest(String uid) {
        params.put("uid", uid);
        params.put("pageSize", 100);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Supplier/Notice";
    }

    @Override
    public NoticeGroup<Notice> parseResponse(String content) {
        NoticeGroup<Notice> group = new NoticeGroup<>();
        try {
            // Bad JSON is rethrown as IllegalStateException; missing latestNotice or notices keys
            // reach JsonParser as optString defaults rather than failing here.
            JSONObject object = new JSONObject(content);
            group.setLatestNotice(JsonParser.parseObject(object.optString("latestNotice"), Notice.class));
            group.setList(JsonParser.parseList(object.optString("notices"), Notice.class));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return group;
    }
}
