/*
 * Holds a scanned code's action type and its data string; both are null after construction.
 */
package com.qualedex.application.model;

/**
 * What a scanned code stands for (Utils/Scanner): an action type and its data.
 */
public class UtilsScanner {

    private String type;
    private String data;

    public UtilsScanner() {
    }
}
