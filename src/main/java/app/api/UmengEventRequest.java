/*
 * Reports an event with its referer and extra info to a separate events host rather than the api
 * host; reply parsing is inherited.
 */
package app.api;

import network.ApiRequest;

public class UmengEventRequest extends ApiRequest<String> {

    public UmengEventRequest(String referer, String event, String ext_info) {
        params.putString("event", event);
        params.putString("ext_info", ext_info);
        params.putString("referer", referer);
    }

    @Override
    public String getUrl() {
        return "https://events.example";
    }
}
