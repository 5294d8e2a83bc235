// Small working replacement for Volley: the short name under which some callers post form fields.
package com.android.volley.toolbox;

import com.android.volley.Response;

/**
 * Short name of {@link StringRequest}.
 */
public class u extends StringRequest {

    public u(int method, String url, Response.Listener<String> listener,
             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
