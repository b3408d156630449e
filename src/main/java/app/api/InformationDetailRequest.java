/*
 * Fetches one Information entry by id, sent as the "id" string parameter, and maps the whole
 * response body to an Information object through JsonParser.
 */
package app.api;

import com.qualedex.application.model.Information;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取资讯详情
 */
public class InformationDetailRequest extends ApiRequest<Information> {

    public InformationDetailRequest(String id) {
        params.putString("id", id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Information/Detail";
    }

    @Override
    public Information parseResponse(String response) {
        return JsonParser.parseObject(response, Information.class);
    }
}
