/*
 * Asks whether a supplier company title already exists, sending it as value with type title, and
 * returns the raw reply.
 */
package app.api;

import network.ApiRequest;

/**
 * 供应商公司是否存在
 */
public class SupplierRepeatCheckRequest extends ApiRequest<String> {

    public SupplierRepeatCheckRequest(String title){
        params.put("value", title);
        params.put("type", "title");
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/user/supplierRepeatCheck";
    }

    @Override
    public String parseResponse(String content) {
        return content;
    }
}
