/*
 * Holds one stock row; all four values are strings and there are no accessors.
 */
package com.qualedex.application.model;

/**
 * A stock row of a product (colour, size, count, price).
 */
public class ProductKucunSkus {

    private String color;
    private String size;
    private String num;
    private String price;

    public ProductKucunSkus() {
    }
}
