/*
 * Dialog button handler whose onClick takes no action, leaving the activity and its state
 * unchanged.
 */
package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

class UserHomepageCancelListener implements DialogInterface.OnClickListener {
	final UserHomepageActivity activity;

	UserHomepageCancelListener(UserHomepageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
