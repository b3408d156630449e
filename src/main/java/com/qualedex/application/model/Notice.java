/*
 * Read-only holder for one notice: id, title, content and creation time, all as sent.
 */
package com.qualedex.application.model;

/**
 * A notice of a merchant or photography provider.
 */
public class Notice {

    private String id;
    private String title;
    private String content;
    /**
     * Kept as a string; no date is parsed here.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
