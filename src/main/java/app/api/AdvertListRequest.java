/*
 * Sends the advert channel list, serialized to one JSON string under channel_info, and maps the
 * whole reply onto an AdvInfoResponse through JsonParser.
 */
package app.api;

import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.model.AdvChannelInfo;

import java.util.List;

import network.ApiRequest;

import util.JsonParser;

/**
 * 广告列表
 */
public class AdvertListRequest extends ApiRequest<AdvInfoResponse> {

    public AdvertListRequest(List<AdvChannelInfo> channelInfo) {
        params.put("channel_info", JsonParser.toJson(channelInfo));
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Advert/get_advert_list";
    }

    @Override
    public AdvInfoResponse parseResponse(String content) {
        return JsonParser.parseObject(content, AdvInfoResponse.class);
    }
}
