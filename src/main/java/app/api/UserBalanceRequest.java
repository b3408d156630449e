/*
 * Fetches the user's balance details with no parameters and returns the reply text unparsed.
 */
package app.api;

import network.ApiRequest;

/**
 * 用户金额详情
 */
public class UserBalanceRequest extends ApiRequest<String> {
    @Override
    public String getUrl() {
        return "https://api.example/android/User/check_user_balance";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
