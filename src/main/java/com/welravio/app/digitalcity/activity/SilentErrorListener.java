/*
 * Receives Volley errors for the main activity's requests and discards them without any visible
 * effect.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.base.NetRequest;

class SilentErrorListener implements NetRequest.ErrorCallback {
    final MainActivity activity;

    SilentErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
