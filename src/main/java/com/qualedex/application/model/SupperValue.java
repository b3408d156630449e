/*
 * Read-only answer about one profile field: whether it is locked, the texts to show, and new title
 * or brand values.
 */
package com.qualedex.application.model;

/**
 * Whether a profile field (key "address" or "title") may be changed, with the tip texts.
 */
public class SupperValue {

    private String key;
    private String text;
    /**
     * Reads false when absent, so a missing flag leaves the field editable.
     */
    private boolean is_disable;
    private String disabled_text;
    private String new_title;
    private String new_brand;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public boolean isIs_disable() {
        return is_disable;
    }

    public String getDisabled_text() {
        return disabled_text;
    }

    public String getNew_title() {
        return new_title;
    }

    public String getNew_brand() {
        return new_brand;
    }
}
