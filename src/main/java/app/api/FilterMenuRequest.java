/*
 * Requests a filter menu for a type code and maps the whole response body into a FilterMenu
 * through JsonParser.parseObject.
 */
package app.api;

import com.qualedex.application.model.FilterMenu;

import network.ApiRequest;

import util.JsonParser;

/**
 * 获取筛选菜单（1 商品，2 商家）
 */
public class FilterMenuRequest extends ApiRequest<FilterMenu> {

    public FilterMenuRequest(int type) {
        // The type goes out as an int parameter unchanged; no range check is made here.
        params.putInt("type", type);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Utils/FilterMenu";
    }

    @Override
    public FilterMenu parseResponse(String response) {
        return JsonParser.parseObject(response, FilterMenu.class);
    }
}
