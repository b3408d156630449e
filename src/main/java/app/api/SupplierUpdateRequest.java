/*
 * Saves the supplier's title, brand, phone, contact number under qq and address in one call, and
 * returns the raw reply unparsed.
 */
package app.api;

import network.ApiRequest;

/**
 * 修改供应商信息
 */
public class SupplierUpdateRequest extends ApiRequest<String> {

    public SupplierUpdateRequest(String title, String brand, String phone, String qq, String address) {
        params.put("title", title);
        params.put("phone", phone);
        params.put("brand", brand);
        params.put("qq", qq);
        params.put("address", address);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SupplierUpdate";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
