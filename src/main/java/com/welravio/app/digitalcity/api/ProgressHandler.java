package com.welravio.app.digitalcity.api;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;

/**
 * Runs on the thread that built AppUpdater. What 1 pushes the current progress to the dialog,
 * what 2 starts the install, and what 3 closes the progress and asks again whether to update.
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
            case 3:
                outer.progressDialog.dismiss();
                if (outer.dialog != null) {
                    Toast.makeText(outer.activity, R.string.net_error_retry, Toast.LENGTH_SHORT).show();
                    outer.dialog.show();
                }
                break;
        }
    }
}
