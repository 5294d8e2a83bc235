/*
 * Forwards the activity lifecycle to an AppUpdater created in onCreate, whose listener is a
 * ConfigActivityCallback bound to this activity. Each forwarded callback calls the helper before
 * super. configPending starts true, isConfigPending exposes it, and onConfigReady is an empty hook
 * for subclasses.
 */
package com.welravio.app.digitalcity.base;

import android.content.Intent;
import android.os.Bundle;

import com.welravio.app.digitalcity.api.AppUpdater;

public class BaseConfigActivity extends BaseActivity {
    private AppUpdater lifecycleHelper;
    /** Cleared by ConfigActivityCallback once the config has arrived. */
    boolean configPending = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The helper exists only from here on; every later override dereferences it, so no other
        // callback may run before onCreate.
        lifecycleHelper = new AppUpdater(this);
        lifecycleHelper.setUpdateListener(new ConfigActivityCallback(this));
        // The saved bundle is passed on so state written by saveState in onSaveInstanceState can
        // be restored.
        lifecycleHelper.initialize(bundle);
    }

    @Override
    protected void onStart() {
        lifecycleHelper.onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        lifecycleHelper.resume();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        lifecycleHelper.finishIfDownloaded();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        lifecycleHelper.saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onUserLeaveHint() {
        lifecycleHelper.persistConfigFlag();
        super.onUserLeaveHint();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The helper is paused before any activity is launched for a result.
        lifecycleHelper.pause();
        super.startActivityForResult(intent, requestCode);
    }

    public boolean isConfigPending() {
        return configPending;
    }

    public void onConfigReady() {
    }

}
