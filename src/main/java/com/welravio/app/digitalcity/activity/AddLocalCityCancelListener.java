/*
 * Dialog button handler whose only action on click is to show the activity's submitDialog; the
 * clicked dialog and the button index are both ignored.
 */
package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

class AddLocalCityCancelListener implements DialogInterface.OnClickListener {
	final AddLocalCityActivity activity;
	
	AddLocalCityCancelListener(AddLocalCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitDialog.show();
	}
}
