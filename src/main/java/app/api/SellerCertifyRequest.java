/*
 * Submits seller certification as three strings under card_face, card_back and card_hold; reply
 * parsing is left to ApiRequest.
 */
package app.api;

import network.ApiRequest;

/**
 * 认证商户信息
 */
public class SellerCertifyRequest extends ApiRequest<String> {

    public SellerCertifyRequest(String card_face, String card_back, String card_hold) {
        params.putString("card_face", card_face);
        params.putString("card_back", card_back);
        params.putString("card_hold", card_hold);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/User/SellerCertifyInfo";
    }
}
