/*
 * Fetches the market entries from the Sheying endpoint with no parameters, as a Group of KeyValue
 * pairs.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketGroupRequest extends ApiRequest<Group<KeyValue>> {
    @Override
    public String getUrl() {
        return "https://api.example/android/Sheying/Market";
    }

    @Override
    public Group<KeyValue> parseResponse(String response) {
        // The total falls back to 0 when absent, and a malformed reply is printed and yields this
        // group with nothing set.
        Group<KeyValue> group = new Group<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), KeyValue.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
