/*
 * Holds an express company's id, name and price; it has no accessors.
 */
package com.qualedex.application.model;

/**
 * An express company and its price.
 */
public class Express {

    private String id;
    private String name;
    private String price;

    public Express() {
    }
}
