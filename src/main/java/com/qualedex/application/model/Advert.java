/*
 * Read-only holder for one advert: image, link, content, owner id and the redirect pair.
 */
package com.qualedex.application.model;

/**
 * An advert: its image and where a tap leads (redirect_type, redirect_value).
 */
public class Advert {

    private String id;
    private String title;
    private String image;
    private String link;
    private String content;
    private String user_id;
    /**
     * redirect_type and redirect_value stay raw strings. What each type means is decided by the
     * code that handles the tap, not here.
     */
    private String redirect_type;
    private String redirect_value;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public String getRedirect_value() {
        return redirect_value;
    }
}
