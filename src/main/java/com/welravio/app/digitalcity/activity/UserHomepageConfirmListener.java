/*
 * Confirm button for logging out: it calls logout first, then reports RESULT_OK to the caller and
 * finishes the homepage activity.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.DialogInterface;

class UserHomepageConfirmListener implements DialogInterface.OnClickListener {
	final UserHomepageActivity activity;
	
	UserHomepageConfirmListener(UserHomepageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
