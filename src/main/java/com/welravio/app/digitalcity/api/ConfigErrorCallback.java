/*
 * Error callback for the config request: a network failure goes to showConfigError, which offers
 * retry or quit unless the updater was destroyed.
 */
package com.welravio.app.digitalcity.api;

import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.base.NetRequest.ErrorCallback;

class ConfigErrorCallback implements ErrorCallback {
    final AppUpdater outer;

    ConfigErrorCallback(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.showConfigError();
    }
}
