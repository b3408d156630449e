/*
 * Holds the certified flag and a message as strings; it has no accessors.
 */
package com.qualedex.application.model;

/**
 * Certification state of the supplier (Supplier/check_certified).
 */
public class OnlineInfo {

    private String certified;
    private String msg;
}
