/*
 * Success callback for the config request: a status of exactly "success" lets AppUpdater handle
 * the config, and any other status shows the same error dialog as a network failure.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.bean.BaseNetResult;
import com.welravio.app.digitalcity.base.NetRequest.ResultCallback;

class ConfigSuccessCallback implements ResultCallback {
    final AppUpdater outer;

    ConfigSuccessCallback(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void onResponse(BaseNetResult result) {
        if (result.getStatus().equals("success")) {
            outer.handleConfig();
        } else {
            outer.showConfigError();
        }
    }
}
