/*
 * Follows or unfollows the supplier with the given uid, the choice carried as the int state, and
 * returns the raw reply.
 */
package app.api;

import network.ApiRequest;

/**
 * 关注/取消关注供应商
 */
public class FollowSupplierRequest extends ApiRequest<String> {

    public FollowSupplierRequest(String uid, int state) {
        params.put("uid", uid);
        params.put("state", state);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Supplier/Follow";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
