// Small working replacement for Volley's VolleyError, written from the app's callers.
package com.android.volley;

/**
 * A failed request: no connection, an HTTP status outside 2xx, or an answer that cannot be parsed.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
