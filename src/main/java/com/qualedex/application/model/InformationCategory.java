/*
 * Read-only pair of a channel key and the name shown for it.
 */
package com.qualedex.application.model;

/**
 * A news channel; key is sent as chan in the list filter.
 */
public class InformationCategory {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
