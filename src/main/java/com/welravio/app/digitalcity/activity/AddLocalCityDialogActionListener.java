package com.welravio.app.digitalcity.activity;

import android.view.View;

/**
 * Cancels through the dialog's owning activity, then closes the dialog.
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
		// Goes through dialog.activity rather than the activity field.
		dialog.activity.cancel();
		dialog.dismiss();
	}
}
