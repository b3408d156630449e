/*
 * Loads one photography entry for a uid and maps the whole reply onto a Photography object through
 * JsonParser.
 */
package app.api;

import com.qualedex.application.model.Photography;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取摄影详情
 */
public class SheyingDetailRequest extends ApiRequest<Photography> {

    public SheyingDetailRequest(String uid) {
        params.put("uid", uid);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Sheying/SheyingDetail";
    }

    @Override
    public Photography parseResponse(String content) {
        return JsonParser.parseObject(content, Photography.class);
    }
}
