/*
 * Submits a record for an id with an image path under the key images and returns the raw reply.
 */
package app.api;

import network.ApiRequest;

/**
 * 提交微信记录
 */
public class WeixinRecordRequest extends ApiRequest<String> {

    public WeixinRecordRequest(String id, String imagePath) {
        params.put("id", id);
        params.put("images", imagePath);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Weixin/WeixinRecord";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
