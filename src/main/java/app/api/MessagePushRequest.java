/*
 * Sets message push through the integer is_message_push; reply parsing comes from ApiRequest.
 */
package app.api;

import network.ApiRequest;

/**
 * 消息推送
 */
public class MessagePushRequest extends ApiRequest<String> {

    public MessagePushRequest(int is_message_push) {
        params.putInt("is_message_push", is_message_push);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/set_message_push";
    }
}
