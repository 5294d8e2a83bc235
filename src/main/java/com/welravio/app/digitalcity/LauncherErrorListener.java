package com.welravio.app.digitalcity;

import com.android.volley.w;
import com.welravio.app.digitalcity.base.NetRequest;

class LauncherErrorListener implements NetRequest.ErrorCallback {
	
	final StartActivity activity;
	
	LauncherErrorListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(w error) {
		// Adds no item; it only checks again whether images loaded earlier can be shown.
		activity.onLauncherImageLoaded();
	}

}
