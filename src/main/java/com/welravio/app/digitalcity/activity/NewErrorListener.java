/*
 * Receives Volley errors for the new main activity's requests and ignores them, leaving its state
 * unchanged.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.base.NetRequest;

class NewErrorListener implements NetRequest.ErrorCallback {
    final MainActivity_new activity;

    NewErrorListener(MainActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
