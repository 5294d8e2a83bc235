// Small working replacement for Volley's JsonArrayRequest, written from the app's callers.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * GETs a URL whose answer is a JSON array.
 */
public class JsonArrayRequest extends Request<JSONArray> {
    private final Response.Listener<JSONArray> listener;

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
    }

    /**
     * A body that is not a JSON array fails as a plain VolleyError; Volley reports a ParseError.
     */
    @Override
    protected JSONArray parseNetworkResponse(NetworkResponse response) throws VolleyError {
        try {
            return new JSONArray(response.asString());
        } catch (JSONException e) {
            throw new VolleyError("Not a JSON array: " + getUrl(), e);
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
