/*
 * Holds the signed-in account. Every field has a getter, but only the editable profile fields have
 * setters, so user_id, username and type change only through copy. copy overwrites this object in
 * place, so every holder of this reference sees the new values without the reference being
 * replaced.
 */
package com.qualedex.application.model;

/**
 * The signed-in account, as the server sends it and as it is kept in the preferences ("user").
 */
public class User {

    private String user_id;
    private String username;
    private String mobile;
    /**
     * An int code that is not interpreted here; it reads 0 when absent.
     */
    private int type;
    private String title;
    private String sex;
    private String qq;
    private String phone;
    private String email;
    private String shop_url;
    private String address;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Copies every field of the other user into this one.
     */
    public void copy(User other) {
        // Replaces every field, including with nulls from other, so no old value survives. Strings
        // are copied by reference, which is enough because String is immutable. A null other
        // throws NullPointerException here, before any field changes.
        user_id = other.user_id;
        username = other.username;
        mobile = other.mobile;
        type = other.type;
        title = other.title;
        sex = other.sex;
        qq = other.qq;
        phone = other.phone;
        email = other.email;
        shop_url = other.shop_url;
        address = other.address;
        avatar = other.avatar;
    }
}
