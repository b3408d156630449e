/*
 * Submits feedback text with a contact mobile number and returns the raw reply unparsed.
 */
package app.api;

import network.ApiRequest;

/**
 * 意见反馈
 */
public class SuggestionRequest extends ApiRequest<String> {

    public SuggestionRequest(String content, String mobile) {
        params.put("content", content);
        params.put("mobile", mobile);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/suggestion";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
