/*
 * Holds the store's IsPurchased reply; isSuccessful reports the purchased flag, with errno and
 * message beside it.
 */
package com.pellaza.storesdk.models;

/**
 * The store's JSON answer to IsPurchased.
 */
public class ProductResult {
    private int errno;
    private String message;
    private boolean purchased;

    public int getErrno() {
        return errno;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return purchased;
    }
}
