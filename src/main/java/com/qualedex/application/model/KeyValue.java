/*
 * Pairs a request key with a display name, and carries a selected flag for the view.
 */
package com.qualedex.application.model;

/**
 * A filter or menu entry: the key sent in requests and the name shown. selected is UI state.
 */
public class KeyValue {

    private String key;
    private String name;
    /**
     * Starts false in both constructors. Nothing here clears the other entries when one is
     * selected, so keeping a single choice is up to the caller.
     */
    private boolean selected;

    public KeyValue() {
    }

    public KeyValue(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
