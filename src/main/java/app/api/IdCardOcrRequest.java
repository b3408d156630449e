/*
 * Sends an image URL and which side of the ID card it shows; with no parseResponse override,
 * ApiRequest produces the IDCardInfoResponse.
 */
package app.api;

import com.qualedex.application.http.model.IDCardInfoResponse;

import network.ApiRequest;

/**
 * 身份证识别
 */
public class IdCardOcrRequest extends ApiRequest<IDCardInfoResponse> {

    public IdCardOcrRequest(String url, String side) {
        params.put("url", url);
        params.put("side", side);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/OcrIdCard";
    }
}
