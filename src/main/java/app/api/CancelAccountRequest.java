/*
 * Submits an account cancellation request and returns the raw reply text.
 */
package app.api;

import network.ApiRequest;

public class CancelAccountRequest extends ApiRequest<String> {

    public CancelAccountRequest(String replay_mobile, String reason) {
        params.putString("replay_mobile", replay_mobile);
        // A fixed suffix is always appended; a null reason becomes "null" plus the suffix, by Java
        // string concatenation.
        params.putString("reason", reason + "--来⾃app");
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/Cancel";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
