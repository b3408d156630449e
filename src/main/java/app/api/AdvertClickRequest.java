/*
 * Reports a click on one advert item by id; only getUrl is overridden, so the reply is handled by
 * whatever parsing ApiRequest provides.
 */
package app.api;

import network.ApiRequest;

/**
 * 广告点击统计
 */
public class AdvertClickRequest extends ApiRequest<String> {

    public AdvertClickRequest(String id) {
        params.put("advert_item_id", id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Advert/AdvertClick";
    }
}
