// Small working replacement for Volley's StringRequest, written from the app's callers.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers with the body as text, decoded by the charset of the answer (UTF-8 when none is named).
 * Fields added with {@link #a(String, String)} are the form body of a POST.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        this(0, url, listener, errorListener);
    }

    /** Adds a form field. */
    public void a(String key, String value) {
        params.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        return response.asString();
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
