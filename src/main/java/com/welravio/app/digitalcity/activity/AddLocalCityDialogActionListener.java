package com.welravio.app.digitalcity.activity;

import android.view.View;

/**
 * Album button: opens the image picker through the activity, then closes the dialog.
 */
class AddLocalCityDialogActionListener implements View.OnClickListener {
	final AddLocalCityActivity.AddLocalCityDialog dialog;
	final AddLocalCityActivity activity;
	
	AddLocalCityDialogActionListener(AddLocalCityActivity.AddLocalCityDialog dialog, AddLocalCityActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openBucketPicker();
		dialog.dismiss();
	}
}
