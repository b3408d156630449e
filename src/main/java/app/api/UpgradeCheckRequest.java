/*
 * Checks for an app upgrade by sending the fixed parameter android="0" and parsing the reply into
 * an Upgrade object.
 */
package app.api;

import network.ApiRequest;

import com.qualedex.application.model.Upgrade;

import util.JsonParser;

/**
 * app版本信息检测
 */
public class UpgradeCheckRequest extends ApiRequest<Upgrade> {

    public UpgradeCheckRequest(){
        params.putString("android","0");
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Upgrade/check";
    }

    @Override
    public Upgrade parseResponse(String response) {
        return JsonParser.parseObject(response, Upgrade.class);
    }
}
