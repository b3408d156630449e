/*
 * Holds a supplier's shop title and brand. Only brand has a setter, so only it can be changed
 * locally.
 */
package com.qualedex.application.model;

/**
 * Shop sign and brand of a supplier account (User/SupplierInfo).
 */
public class SupplierInfo {

    private String title;
    private String brand;

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
