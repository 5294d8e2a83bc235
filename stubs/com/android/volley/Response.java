// Small working replacement for Volley's Response listener types, written from the app's callers.
package com.android.volley;

/**
 * Holds the two callbacks of a request. Both are called on the main thread.
 */
public final class Response {

    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
