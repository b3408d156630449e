/*
 * Fetches the supplier info_modify_block data with no parameters and parses the whole reply as a
 * JSON list of SupperValue objects.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.SupperValue;

import util.JsonParser;

import java.util.List;

public class InfoModifyBlockRequest extends ApiRequest<List<SupperValue>> {

    @Override
    public String getUrl() {
        return "https://api.example/android/supplier/info_modify_block";
    }

    @Override
    public List<SupperValue> parseResponse(String response) {
        return JsonParser.parseList(response, SupperValue.class);
    }
}
