/*
 * Describes one grid cell: a title, an icon given as a resource id or as a remote address, and the
 * URL the cell opens.
 */
package com.qualedex.application.model;

/**
 * A grid entry: title, a local icon (res) or a remote one (icon), and the URL it opens.
 */
public class ItemsBean {

    private String title;
    /**
     * The three-argument constructor leaves icon null. The empty constructor leaves res at 0 and
     * every other field null.
     */
    private int res;
    private String icon;
    private String url;

    public ItemsBean() {
    }

    public ItemsBean(String title, int res, String url) {
        this.title = title;
        this.res = res;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getRes() {
        return res;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
