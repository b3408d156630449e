/*
 * Read-only entry of a download log: the user name and the time, both as sent.
 */
package com.qualedex.application.model;

/**
 * Who downloaded a product's pictures, and when.
 */
public class ProductDownloadLog {

    private String username;
    private String create_time;

    public ProductDownloadLog() {
    }

    public String getUsername() {
        return username;
    }

    public String getCreate_time() {
        return create_time;
    }
}
