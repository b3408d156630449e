/*
 * Fetches the detail of one photography service by id from the Sheying ProductDetail endpoint and
 * parses the reply into a PhotographyService object.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.PhotographyService;

import util.JsonParser;

/**
 * 摄影服务详情
 */
public class PhotographyDetailRequest extends ApiRequest<PhotographyService> {
    public PhotographyDetailRequest(String id) {
        params.putString("id", id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Sheying/ProductDetail";
    }

    @Override
    public PhotographyService parseResponse(String response) {
        return JsonParser.parseObject(response, PhotographyService.class);
    }
}
