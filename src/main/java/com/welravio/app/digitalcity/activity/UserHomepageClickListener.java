package com.welravio.app.digitalcity.activity;

import android.app.AlertDialog;
import android.view.View;

import com.welravio.app.digitalcity.R;

/**
 * A click on the head offers the gallery or the camera for a new avatar.
 */
class UserHomepageClickListener implements View.OnClickListener {
	final UserHomepageActivity activity;

	UserHomepageClickListener(UserHomepageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.login_set_head)
				.setItems(activity.options, new HeadOptionListener(activity))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
