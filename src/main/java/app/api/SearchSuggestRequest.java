/*
 * Fetches keyword completions for a partial search key and parses the entire reply as a list of
 * Suggest objects; the key is sent exactly as given.
 */
package app.api;

import com.qualedex.application.model.Suggest;

import java.util.List;

import network.ApiRequest;

import util.JsonParser;

/**
 * 搜索关键字联想提示
 */
public class SearchSuggestRequest extends ApiRequest<List<Suggest>> {

    public SearchSuggestRequest(String key) {
        params.put("key", key);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Search/Suggest";
    }

    @Override
    public List<Suggest> parseResponse(String content) {
        return JsonParser.parseList(content, Suggest.class);
    }
}
