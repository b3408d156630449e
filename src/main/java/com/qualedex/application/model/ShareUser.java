/*
 * Holds a third-party sign-in profile as plain strings, with a getter and a setter for each, so it
 * can be filled field by field and read back when the account is bound.
 */
package com.qualedex.application.model;

/**
 * Profile of a third-party (QQ/WeChat) sign-in, kept until the account is bound.
 */
public class ShareUser {

    private String userId;
    /**
     * Kept beside userId; nothing here relates the two or checks either for null.
     */
    private String unionid;
    private String userName;
    private String userIcon;
    /**
     * Kept as the string given; no values are mapped here.
     */
    private String userGender;
    /**
     * Tells which sign-in produced the profile; it is not checked against any list here.
     */
    private String platformName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
