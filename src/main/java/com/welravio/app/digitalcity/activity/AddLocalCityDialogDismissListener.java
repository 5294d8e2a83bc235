/*
 * View click handler that closes the AddLocalCityDialog it was built with and takes no other
 * action on the activity.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class AddLocalCityDialogDismissListener implements View.OnClickListener {
	final AddLocalCityActivity.AddLocalCityDialog dialog;
	final AddLocalCityActivity activity;
	
	AddLocalCityDialogDismissListener(AddLocalCityActivity.AddLocalCityDialog dialog, AddLocalCityActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
