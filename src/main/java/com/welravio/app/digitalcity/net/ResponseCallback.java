package com.welravio.app.digitalcity.net;

/**
 * Hooks of a JsonRequester: onStart before the request is queued, then onResult once with the
 * outcome and the parsed data (null on failure).
 */
public interface ResponseCallback<T> {
    void onStart();

    void onResult(RequestResult result, T data);
}
