/*
 * Holds the store's GetAppToken reply: an error number, the issued token and a message.
 */
package com.pellaza.storesdk.models;

/**
 * The store's JSON answer to GetAppToken.
 */
public class Token {
    private int errno;
    private String token;
    private String message;

    public int getErrno() {
        return errno;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
