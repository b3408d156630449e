/*
 * Fetches the download log for one product id and parses the whole reply body as a JSON list of
 * ProductDownloadLog entries, with no total count or wrapper object.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.ProductDownloadLog;

import util.JsonParser;

import java.util.List;

/**
 * 获取产品下载日志
 */
public class DownloadLogListRequest extends ApiRequest<List<ProductDownloadLog>> {

    public DownloadLogListRequest(String id) {
        params.putString("id", id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Product/DownloadLog";
    }

    @Override
    public List<ProductDownloadLog> parseResponse(String response) {
        return JsonParser.parseList(response, ProductDownloadLog.class);
    }
}
