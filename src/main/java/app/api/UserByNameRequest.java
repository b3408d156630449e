/*
 * Looks a user up by name together with a pic_code value and returns the server's reply as raw
 * text.
 */
package app.api;

import network.ApiRequest;

public class UserByNameRequest extends ApiRequest<String> {

    public UserByNameRequest(String name,String pic_code) {
        params.putString("name", name);
        params.putString("pic_code", pic_code);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/get_user_by_uname";
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
