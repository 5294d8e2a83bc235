/*
 * Dialog button listener for the register screen that just dismisses the dialog it was clicked on,
 * whichever button fired.
 */
package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

/*package*/class DismissDialogListener implements DialogInterface.OnClickListener {

	private final RegisterActivity activity;
	
	
	DismissDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}

}
