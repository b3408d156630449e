/*
 * Holds one suggested keyword as plain text.
 */
package com.qualedex.application.model;

/**
 * A search keyword suggestion.
 */
public class Suggest {

    private String name;

    public String getName() {
        return name;
    }
}
