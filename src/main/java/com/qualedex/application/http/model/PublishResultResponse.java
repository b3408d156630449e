/*
 * One per-shop entry of a publish answer: the shop's title and the message returned for it.
 */
package com.qualedex.application.http.model;

/**
 * Result of publishing a product to one shop.
 */
public class PublishResultResponse {

    private String shop_title;
    private String msg;

    public String getShop_title() {
        return shop_title;
    }

    public String getMsg() {
        return msg;
    }
}
