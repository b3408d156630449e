/*
 * Submits supplier certification as thirteen parameters: the ID, badge and handle pictures with
 * their expiry, the contact and card number, then the business pictures, type, title, address,
 * name, code and expiry.
 */
package app.api;

import network.ApiRequest;

/**
 * 认证供应商用户信息
 */
public class SupplierCertifyRequest extends ApiRequest<String> {

    public SupplierCertifyRequest(String IDpics, String idBadgePic, String idHandlePic, String contact,
                                  String idcardNumber, String businesspics, int type, String title, String address,
                                  String name, String code, String expired_at,String idExpiredAt) {
        params.putString("IDpics", IDpics);
        params.putString("idBadgePic", idBadgePic);
        params.putString("idHandlePic", idHandlePic);
        params.putString("idExpiredAt",idExpiredAt);
        params.putString("contact",contact);

        // The Java name idcardNumber is sent under the key idcard_number, so parameter names and
        // server keys differ here.
        params.putString("idcard_number", idcardNumber);
        params.putString("businesspics", businesspics);
        params.putString("name", name);
        params.putString("title", title);
        params.putString("address", address);
        params.putString("code", code);
        params.putInt("type", type);
        params.putString("expired_at", expired_at);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SupplierCertifyInfo";
    }
}
