/*
 * A failed launcher image request still counts as finished, so the activity can move on once every
 * image has either loaded or failed.
 */
package com.welravio.app.digitalcity;

import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.base.NetRequest;

class LauncherErrorListener implements NetRequest.ErrorCallback {
	
	final StartActivity activity;
	
	LauncherErrorListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.onLauncherImageLoaded();
	}

}
