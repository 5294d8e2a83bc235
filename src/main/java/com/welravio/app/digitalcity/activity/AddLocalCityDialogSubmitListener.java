package com.welravio.app.digitalcity.activity;

import android.view.View;

/**
 * Submits through the dialog's owning activity, then closes the dialog.
 */
class AddLocalCityDialogSubmitListener implements View.OnClickListener {
	final AddLocalCityActivity.AddLocalCityDialog dialog;
	final AddLocalCityActivity activity;
	
	AddLocalCityDialogSubmitListener(AddLocalCityActivity.AddLocalCityDialog dialog, AddLocalCityActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Goes through dialog.activity rather than the activity field.
		dialog.activity.submit();
		dialog.dismiss();
	}
}
