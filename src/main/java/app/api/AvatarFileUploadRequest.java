/*
 * Sends the uploaded avatar address under the "avatar" parameter and returns the response text
 * unparsed to the caller.
 */
package app.api;

import network.ApiRequest;

/**
 * 保存上传后的头像地址
 */
public class AvatarFileUploadRequest extends ApiRequest<String> {

    public AvatarFileUploadRequest(String url) {
        params.putString("avatar", url);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/AvatarUpdate";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
