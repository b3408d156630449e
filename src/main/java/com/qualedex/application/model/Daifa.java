/*
 * Read-only holder for one Daifa provider: id, title, avatar and three text fields.
 */
package com.qualedex.application.model;

/**
 * A drop-shipping provider; terms, rate and promise are HTML texts.
 */
public class Daifa {

    private String id;
    private String title;
    private String avatar;
    /**
     * terms, rate and promise are kept as unparsed strings, so they show correctly only when
     * rendered as HTML.
     */
    private String terms;
    private String rate;
    private String promise;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTerms() {
        return terms;
    }

    public String getRate() {
        return rate;
    }

    public String getPromise() {
        return promise;
    }
}
