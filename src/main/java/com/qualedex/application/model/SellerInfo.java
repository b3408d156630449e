/*
 * Read-only counters and publish entries for a seller's centre. The counters are ints and read 0
 * when absent.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * Counters and publish entries of a seller's personal centre (User/SellerInfo).
 */
public class SellerInfo {

    private int following_supplier_num;
    private int following_product_num;
    private int oauth_shop_num;
    /**
     * A string, unlike the counters, so any leading zeros are kept.
     */
    private String qq_qun_num;
    private List<ItemsBean> items;

    public int getFollowing_supplier_num() {
        return following_supplier_num;
    }

    public int getFollowing_product_num() {
        return following_product_num;
    }

    public int getOauth_shop_num() {
        return oauth_shop_num;
    }

    public String getQq_qun_num() {
        return qq_qun_num;
    }

    public List<ItemsBean> getItems() {
        return items;
    }
}
