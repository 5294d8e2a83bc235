/*
 * Holds a status code and an optional message. isSuccess compares the code with SUCCESS, so any
 * code other than 0 counts as failure.
 */
package com.welravio.app.digitalcity.net;

public class RequestResult {
    public static int SUCCESS = 0;

    public static int ERROR = -1;

    private int code;
    private String message;

    public RequestResult(int code) {
        this.code = code;
    }

    public RequestResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
