// Small working replacement for the Gson request the app runs on Volley, written from its callers.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses the JSON answer into an object of the given class with Gson. An answer that does not
 * parse reaches the listener as null. Method 0 is GET, 1 is POST with the params as form fields.
 */
public class e<T> extends Request<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public e(int method, String url, Class<T> clazz, Response.Listener<T> listener,
             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    /** Replaces the form fields. */
    public void a(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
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
    protected T parseNetworkResponse(NetworkResponse response) {
        try {
            return GSON.fromJson(response.asString(), clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
