package com.garlavo.media.control.assist;

/**
 * Holds an error message until it is reported.
 */
public class ErrorBuilder {

    private String mMessage;

    public void set(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
