/*
 * Reports a Volley failure to the owning JsonRequester's listener as an ERROR result carrying the
 * error message and null data. It then clears the listener so it fires at most once.
 */
package com.welravio.app.digitalcity.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JsonErrorListener implements Response.ErrorListener { 
    final JsonRequester owner;

    JsonErrorListener(JsonRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.listener != null) {
            owner.listener.onResult(new RequestResult(RequestResult.ERROR, error.getMessage()), null);
            owner.listener = null;
        }
    }
}
