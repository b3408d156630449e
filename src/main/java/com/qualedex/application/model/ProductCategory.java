/*
 * Read-only pair of a category id and the name shown for it.
 */
package com.qualedex.application.model;

/**
 * A product category; its id is sent as category_id.
 */
public class ProductCategory {

    private String id;
    private String display_name;

    public String getId() {
        return id;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
