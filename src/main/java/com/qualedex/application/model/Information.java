/*
 * Read-only holder for one news article: the list fields (title, image, summary, time, source,
 * category) plus the detail text.
 */
package com.qualedex.application.model;

/**
 * A news article; url holds its id for the detail request, detail is HTML.
 */
public class Information {

    private String url;
    private String title;
    private String image;
    private String summary;
    /**
     * Kept as the string sent; no date is parsed here.
     */
    private String create_time;
    private String from;
    private String category;
    /**
     * Stays null until a detail answer fills it, and it must be rendered as HTML.
     */
    private String detail;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFrom() {
        return from;
    }

    public String getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }
}
