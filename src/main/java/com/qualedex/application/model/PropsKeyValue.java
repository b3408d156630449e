/*
 * Read-only holder for one attribute: its name and the KeyValue entries that can be chosen.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * A product attribute (e.g. colour) and its selectable values.
 */
public class PropsKeyValue {

    private String name;
    private List<KeyValue> subitems;

    public String getName() {
        return name;
    }

    public List<KeyValue> getSubitems() {
        return subitems;
    }
}
