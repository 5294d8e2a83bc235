package com.welravio.app.digitalcity.activity;

import android.view.View;

/**
 * Camera button: takes a photo through the activity, then closes the dialog.
 */
class AddLocalCityDialogSubmitListener implements View.OnClickListener {
	final AddLocalCityActivity.AddLocalCityDialog dialog;
	final AddLocalCityActivity activity;
	
	AddLocalCityDialogSubmitListener(AddLocalCityActivity.AddLocalCityDialog dialog, AddLocalCityActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.openCamera();
		dialog.dismiss();
	}
}
