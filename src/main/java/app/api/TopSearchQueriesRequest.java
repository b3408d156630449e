/*
 * Fetches the popular search keywords and parses the whole reply as a JSON list of plain strings,
 * sending no parameters of its own.
 */
package app.api;

import network.ApiRequest;

import util.JsonParser;

import java.util.List;

/**
 * 获取热门搜索关键字
 */
public class TopSearchQueriesRequest extends ApiRequest<List<String>> {

    @Override
    public String getUrl() {
        return "https://api.example/android/Search/TopSearchQueries";
    }

    @Override
    public List<String> parseResponse(String content) {
        return JsonParser.parseList(content, String.class);
    }
}
