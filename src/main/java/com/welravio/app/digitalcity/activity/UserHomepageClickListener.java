package com.welravio.app.digitalcity.activity;

import android.view.View;

/**
 * Clicks on the homepage view are received and ignored.
 */
class UserHomepageClickListener implements View.OnClickListener {
	final UserHomepageActivity activity;

	UserHomepageClickListener(UserHomepageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
