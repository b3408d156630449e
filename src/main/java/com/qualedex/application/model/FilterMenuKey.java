/*
 * Read-only holder for one filter menu section: its title and the KeyValue entries under it.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * A named list of filter entries, e.g. {"name":"排序","items":[...]}.
 */
public class FilterMenuKey {

    private String name;
    private List<KeyValue> items;

    public String getName() {
        return name;
    }

    public List<KeyValue> getItems() {
        return items;
    }
}
