/*
 * Forwards a Volley failure to the NetRequest's error callback, then clears both stored callbacks
 * so neither fires again for that request.
 */
package com.welravio.app.digitalcity.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
    final NetRequest request;
    VolleyErrorListener(NetRequest netrequest) {
        request = netrequest;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        request.deliverError(volleyerror, request.errorCallback);
        request.successCallback = null;
        request.errorCallback = null;
    }
}
