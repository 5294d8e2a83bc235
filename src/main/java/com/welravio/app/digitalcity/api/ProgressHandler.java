package com.welravio.app.digitalcity.api;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that built AppUpdater. What 1 pushes the current progress to the dialog, and
 * what 2 starts the install.
 */
class ProgressHandler extends Handler {
    final AppUpdater outer;

    ProgressHandler(AppUpdater appUpdater) {
        super();
        this.outer = appUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.progressDialog.setProgress(outer.progress);
                break;
            case 2:
                outer.installApk();
                break;
        }
    }
}
