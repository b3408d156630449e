/*
 * Groups KeyValue entries under a key and a name for a two-level menu, with an expand flag for the
 * view. Every field has a setter, so groups can be filled in after construction.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * A named group of KeyValue entries, built on the client. A group without a list is a leaf.
 */
public class KeyValueGroup {

    private String key;
    private String name;
    /**
     * Null for a leaf. Neither constructor sets it, so a new group stays a leaf until setList is
     * called.
     */
    private List<KeyValue> list;
    /**
     * Starts false and changes only through setExpand.
     */
    private boolean expand;

    public KeyValueGroup() {
    }

    public KeyValueGroup(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KeyValue> getList() {
        return list;
    }

    public void setList(List<KeyValue> list) {
        this.list = list;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
