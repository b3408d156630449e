/*
 * Sends updated certification details to the supplier endpoint in one of three shapes: the contact
 * and card group, the licence group, or both together. Each constructor puts only its own keys
 * into params, so the server sees exactly the fields of the chosen set. No parseResponse is
 * declared here, so reply handling is whatever ApiRequest provides.
 */
package app.api;

import network.ApiRequest;

/**
 * 更新认证信息
 */
public class CertificationUpdateRequest extends ApiRequest<String> {
    /**
     * Contact and card group only: six string keys and no licence keys, for use when only those
     * fields change.
     */
    public CertificationUpdateRequest(String contact, String card_number, String avatar_expired_at,
                                      String avatar, String avatar_badge, String avatar_handle) {
        params.putString("contact", contact);
        params.putString("card_number", card_number);
        params.putString("avatar_expired_at", avatar_expired_at);
        params.putString("avatar", avatar);
        params.putString("avatar_badge", avatar_badge);
        params.putString("avatar_handle", avatar_handle);
    }

    /**
     * Licence group only; license_type is the one integer parameter and goes in through putInt,
     * while the other six are strings.
     */
    public CertificationUpdateRequest(String license, String license_name, String license_title,
                                      String license_address, String license_code, int license_type, String license_expired_at) {
        params.putString("license", license);
        params.putString("license_name", license_name);
        params.putString("license_title", license_title);
        params.putString("license_address", license_address);
        params.putString("license_code", license_code);
        params.putInt("license_type", license_type);
        params.putString("license_expired_at", license_expired_at);
    }

    /**
     * Both groups at once: the same thirteen keys as the two constructors above combined, in the
     * same order, so one request carries the full set.
     */
    public CertificationUpdateRequest(String contact, String card_number, String avatar_expired_at,
                                      String avatar, String avatar_badge, String avatar_handle,
                                      String license, String license_name, String license_title,
                                      String license_address, String license_code, int license_type,
                                      String license_expired_at) {

        params.putString("contact", contact);
        params.putString("card_number", card_number);
        params.putString("avatar_expired_at", avatar_expired_at);
        params.putString("avatar", avatar);
        params.putString("avatar_badge", avatar_badge);
        params.putString("avatar_handle", avatar_handle);
        params.putString("license", license);
        params.putString("license_name", license_name);
        params.putString("license_title", license_title);
        params.putString("license_address", license_address);
        params.putString("license_code", license_code);
        params.putInt("license_type", license_type);
        params.putString("license_expired_at", license_expired_at);
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/supplier/update_certification_info";
    }
}
