/*
 * Read-only holder for one photography provider's profile, from contact data to its introduction
 * text.
 */
package com.qualedex.application.model;

import java.io.Serializable;

/**
 * A photography provider; introduce is HTML. Passed in Intents, hence Serializable.
 */
public class Photography implements Serializable {

    /**
     * Every field is a String, so the whole object serializes as it is. A field of a type that is
     * not serializable would make passing it in an Intent fail.
     */
    private String uid;
    private String title;
    private String brand;
    private String avatar;
    private String phone;
    private String qq;
    private String address;
    /**
     * Kept as the string sent; its values are not interpreted here.
     */
    private String certified;
    private String district;
    private String introduce;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getAddress() {
        return address;
    }

    public String getCertified() {
        return certified;
    }

    public String getDistrict() {
        return district;
    }

    public String getIntroduce() {
        return introduce;
    }
}
