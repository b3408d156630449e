/*
 * Read-only holder for one bound shop: id, title, platform, icon and auth state.
 */
package com.qualedex.application.model;

/**
 * A bound online shop that a product can be published to; auth_url binds it again.
 */
public class Shop {

    private String id;
    private String title;
    private String platform;
    private String icon;
    /**
     * An int flag whose values are not interpreted here; it reads 0 when absent.
     */
    private int is_auth;
    private String auth_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPlatform() {
        return platform;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public String getAuth_url() {
        return auth_url;
    }
}
