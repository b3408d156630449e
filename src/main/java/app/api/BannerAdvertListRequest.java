/*
 * Requests the banner advert list with no parameters and parses the whole reply body as a JSON
 * list of Advert objects; the class is marked deprecated.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Advert;

import util.JsonParser;

import java.util.List;

/**
 * banner广告列表
 */
@Deprecated
public class BannerAdvertListRequest extends ApiRequest<List<Advert>> {

    @Override
    public String getUrl() {
        return "https://api.example/android/Advert/get_banner_advert_list";
    }

    @Override
    public List<Advert> parseResponse(String response) {
        return JsonParser.parseList(response, Advert.class);
    }
}
