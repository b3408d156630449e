/*
 * Asks the server for an upload address for a file type and returns the reply text; the
 * no-argument form asks for type "img".
 */
package app.api;

import network.ApiRequest;

/**
 * 获取上传地址
 */
public class UploadUrlRequest extends ApiRequest<String> {

    public UploadUrlRequest() {
        params.putString("type", "img");
    }

    public UploadUrlRequest(String type) {
        params.putString("type", type);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/GetUploadUrl";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
