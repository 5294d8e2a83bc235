/*
 * Handles the result of loading the launcher config: on success the activity starts fetching
 * launcher images; on failure it goes straight toward the main screen.
 */
package com.welravio.app.digitalcity;

import com.welravio.app.digitalcity.bean.launcher.Launcher;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class LauncherLoadCallback implements ContentCallback<Launcher> {
	
	final StartActivity activity;
	
	LauncherLoadCallback(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(RequestResult result, Launcher launcher) {
		if (result.isSuccess()) {
			activity.handleLauncher(launcher);
		} else {
			activity.goToMainIfReady();
		}
	}

}
