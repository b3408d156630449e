/*
 * Holds a category's id, name and count, with only a no-argument constructor and no accessors.
 */
package com.qualedex.application.model;

/**
 * A category of the followed products, with its product count.
 */
public class FollowProductMenu {

    private String id;
    private String name;
    private int count;

    public FollowProductMenu() {
    }
}
