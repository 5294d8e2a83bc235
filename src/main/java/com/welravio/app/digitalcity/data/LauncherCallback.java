/*
 * Listener for the launcher request. It copies each reply into LauncherLoader's cached field, then
 * passes onStart and onResult on to the caller's callback when one was given.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.launcher.Launcher;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class LauncherCallback implements ResponseCallback<Launcher> {
    final LauncherLoader loader;
    final ContentCallback<Launcher> callback;

    LauncherCallback(LauncherLoader loader,
            ContentCallback<Launcher> callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onResult(RequestResult result, Launcher content) {
        // Stored before forwarding, and even with no caller callback, so a load made inside the
        // caller's onResult already sees the new value.
        loader.launcher = content;
        if (callback != null) {
            callback.onResult(result, content);
        }
    }
}
