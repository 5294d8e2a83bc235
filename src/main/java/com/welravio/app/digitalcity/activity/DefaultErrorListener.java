/*
 * Receives Volley errors for the main activity's requests and ignores them, so a failure leaves
 * the screen as it is.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.base.NetRequest;

class DefaultErrorListener implements NetRequest.ErrorCallback {

    final MainActivity activity;

    DefaultErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
