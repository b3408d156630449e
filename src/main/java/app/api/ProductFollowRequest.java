/*
 * Sets the follow state of a product by sending its id, a state flag and the current user's id,
 * and returns the reply text.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.K3Application;

import app.session.UserManager;

/**
 * 产品关注接口
 */
public class ProductFollowRequest extends ApiRequest<String> {

    public ProductFollowRequest(String id, int state) {
        params.putInt("state", state);
        params.putString("id", id);
        UserManager userManager = K3Application.getInstance().getUserManager();
        // The uid comes from the application's UserManager; when getUser returns null, "0" is sent
        // instead.
        params.putString("uid", (userManager.getUser() != null) ? userManager.getUser().getUser_id() : "0");
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Product/Follow";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
