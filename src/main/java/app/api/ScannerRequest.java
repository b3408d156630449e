/*
 * Sends a data string to the Utils Scanner endpoint and parses the server's reply into a
 * UtilsScanner object.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.UtilsScanner;

import util.JsonParser;

public class ScannerRequest extends ApiRequest<UtilsScanner> {
    
    public ScannerRequest(String data) {
        params.putString("data", data);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Utils/Scanner";
    }

    @Override
    public UtilsScanner parseResponse(String response) {
        return JsonParser.parseObject(response, UtilsScanner.class);
    }
}
