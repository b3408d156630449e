/*
 * Read-only holder for one seller entry: id, nickname, avatar, shop title and the shop URL behind
 * the link.
 */
package com.qualedex.application.model;

/**
 * An active online seller and the shop page it links to.
 */
public class ActiveSeller {

    private String id;
    private String nickname;
    private String avatar;
    private String shop_title;
    /**
     * Kept as the raw string sent; no URL check is made here.
     */
    private String taobao_shop_url;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getTaobao_shop_url() {
        return taobao_shop_url;
    }
}
