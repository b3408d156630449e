/*
 * Fetches every express company with no parameters or paging, returning a Group whose total comes
 * from "total" and whose list comes from "items".
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Express;
import com.qualedex.application.model.Group;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有快递列表
 */
public class ExpressListRequest extends ApiRequest<Group<Express>> {

    @Override
    public String getUrl() {
        return "https://api.example/android/Express/ExpressList";
    }

    @Override
    public Group<Express> parseResponse(String response) {
        Group<Express> group = new Group<>();
        try {
            // A reply that is not a JSON object is only printed, so callers get back the group
            // with nothing set rather than an exception.
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), Express.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
