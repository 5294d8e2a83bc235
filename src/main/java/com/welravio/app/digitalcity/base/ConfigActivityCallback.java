/*
 * When the updater reports, clears the activity's pending-config flag first and then calls its
 * onConfigReady, so the flag is already false inside that call.
 */
package com.welravio.app.digitalcity.base;

import com.welravio.app.digitalcity.api.AppUpdater;

class ConfigActivityCallback implements AppUpdater.UpdateListener {
    final BaseConfigActivity activity;
    ConfigActivityCallback(BaseConfigActivity base_configactivity) {
        activity = base_configactivity;
    }

    @Override
    public void onUpdateRequired()
    {
            activity.configPending = false;
            activity.onConfigReady();
    }
}
