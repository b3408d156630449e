/*
 * Fetches carousel adverts of a given type and returns only the items array of the reply as a list
 * of Advertisement objects.
 */
package app.api;

import com.qualedex.application.model.Advertisement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import util.JsonParser;

/**
 * 轮播广告列表
 */
public class CarouselRequest extends ApiRequest<List<Advertisement>> {

    public CarouselRequest(int type) {
        params.put("type", type);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Advert/Carousel";
    }

    @Override
    public List<Advertisement> parseResponse(String content) {
        // Malformed JSON is printed and yields null, so callers must handle a null list; a missing
        // items key reaches the parser as the optString default.
        try {
            JSONObject object = new JSONObject(content);
            return JsonParser.parseList(object.optString("items"), Advertisement.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
