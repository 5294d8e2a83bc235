/*
 * Receives Volley errors for the Fn activity's requests and ignores them, so a failure changes
 * nothing on screen.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.base.NetRequest;

class FnErrorListener implements NetRequest.ErrorCallback {

    final MainActivity_Fn activity;

    FnErrorListener(MainActivity_Fn activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
