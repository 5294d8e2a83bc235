/*
 * Turns a Volley error for an ApiRequest into a failure ProviderResult with message "net_error"
 * and the error attached, and hands it to that request's listener.
 */
package com.welravio.app.digitalcity.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.bean.ProviderResult;

class ProviderErrorListener implements Response.ErrorListener {

    final ApiRequest outer;

    ProviderErrorListener(ApiRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (outer.listener != null) {
            ProviderResult result = new ProviderResult();
            result.setStatus("failure");
            result.setMessage("net_error");
            result.setError(error);
            outer.listener.onFinish(result);
            // Clearing the listener stops later errors on this request from being reported again.
            outer.listener = null;
        }
    }
}
