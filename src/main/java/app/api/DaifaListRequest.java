/*
 * Requests one page of Daifa items, filtered by where and ordered by sort at 20 per page, and
 * parses the reply into a DaifaGroup.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Daifa;
import com.qualedex.application.model.DaifaGroup;

import util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取代发货产品列表
 */
public class DaifaListRequest extends ApiRequest<DaifaGroup> {

    public DaifaListRequest(int page, String where, String sort) {
        params.putString("where", where);
        params.putString("sort", sort);
        params.putInt("page", page);
        params.putInt("pageSize", 20);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Daifa/DaifaList";
    }

    @Override
    public DaifaGroup parseResponse(String response) {
        // Besides the total and the "items" list, this reply carries "declaration" and "help"
        // strings; optString turns a missing one into an empty string, and a parse failure leaves
        // the group as constructed.
        DaifaGroup group = new DaifaGroup();
        try {
            JSONObject jsonObject = new JSONObject(response);
            group.setTotalSize(jsonObject.optInt("total"));
            group.setDeclaration(jsonObject.optString("declaration"));
            group.setHelp(jsonObject.optString("help"));
            group.setList(JsonParser.parseList(jsonObject.optString("items"), Daifa.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }
}
