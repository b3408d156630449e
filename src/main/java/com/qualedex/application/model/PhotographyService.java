/*
 * Read-only holder for one photography service, linked to its provider through uid.
 */
package com.qualedex.application.model;

/**
 * A photography service offered by a provider (uid); price "0" means negotiable.
 */
public class PhotographyService {

    private String id;
    private String uid;
    private String title;
    private String brand;
    private String article_number;
    /**
     * Stays a string, so comparing it as text with "0" would treat "0.00" as a real price.
     */
    private String price;
    private String characters;
    private String link;
    /**
     * link and index_image are raw strings; no check is made here.
     */
    private String index_image;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getArticle_number() {
        return article_number;
    }

    public String getPrice() {
        return price;
    }

    public String getCharacters() {
        return characters;
    }

    public String getLink() {
        return link;
    }

    public String getIndex_image() {
        return index_image;
    }
}
