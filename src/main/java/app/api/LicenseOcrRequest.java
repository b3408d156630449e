/*
 * Sends a business-licence image URL for recognition; with no parseResponse override, ApiRequest
 * produces the LicenseInfoResponse.
 */
package app.api;

import com.qualedex.application.http.model.LicenseInfoResponse;

import network.ApiRequest;

/**
 * 营业执照识别
 */
public class LicenseOcrRequest extends ApiRequest<LicenseInfoResponse> {

    public LicenseOcrRequest(String url) {
        params.put("url", url);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/OcrBusinessLicense";
    }
}
