/*
 * Handles a successful Volley reply for NetRequest. The raw text goes to the subclass's onSuccess
 * and then to deliverResult for parsing, after which both stored callbacks are cleared.
 */
package com.welravio.app.digitalcity.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

class StringResponseListener implements Response.Listener<String> {
    final NetRequest request;
    StringResponseListener(NetRequest netrequest) {
        request = netrequest;
    }

    @Override
    public void onResponse(String s) {
        try
        {
            new String(s.getBytes("iso-8859-1"), "UTF-8");
            request.onSuccess(s);
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // If the charset is unsupported, the reply is reported as a "Parse json error" and the
            // result step is skipped.
            unsupportedencodingexception.printStackTrace();
            request.deliverError(new VolleyError("Parse json error"), request.errorCallback);
            return;
        }
        request.deliverResult(s, request.successCallback);
        request.successCallback = null;
        request.errorCallback = null;
    }
}
