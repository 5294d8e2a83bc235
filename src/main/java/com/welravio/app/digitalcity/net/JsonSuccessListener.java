/*
 * Turns a Volley response into a SUCCESS result with the parsed object. A null response becomes an
 * ERROR result with no data. Either way the owner's listener is then cleared, so it fires at most
 * once.
 */
package com.welravio.app.digitalcity.net;

import com.android.volley.Response;

class JsonSuccessListener implements Response.Listener {
    final JsonRequester owner;

    JsonSuccessListener(JsonRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        if (owner.listener != null) {
            if (response != null) {
                owner.listener.onResult(new RequestResult(RequestResult.SUCCESS), response);
            } else {
                owner.listener.onResult(new RequestResult(RequestResult.ERROR, "Gson Parse Error!"), null);
            }

            owner.listener = null;
        }
    }
}
