/*
 * Looks up the filterable properties of one category, sent as "category_id", and parses the
 * response body as a JSON array of PropsKeyValue entries.
 */
package app.api;

import com.qualedex.application.model.PropsKeyValue;

import java.util.List;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取分类的筛选属性
 */
public class PropsRequest extends ApiRequest<List<PropsKeyValue>> {

    public PropsRequest(String categoryId) {
        params.putString("category_id", categoryId);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Product/Props";
    }

    @Override
    public List<PropsKeyValue> parseResponse(String response) {
        return JsonParser.parseList(response, PropsKeyValue.class);
    }
}
