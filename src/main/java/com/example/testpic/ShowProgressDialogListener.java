/*
 * Dialog button action that shows PublishedActivity_Edu's sending dialog again; onDismiss pairs it
 * with the cancel-confirm action.
 */
package com.example.testpic;

import android.content.DialogInterface;

class ShowProgressDialogListener implements DialogInterface.OnClickListener {
	final PublishedActivity_Edu activity;

	ShowProgressDialogListener(PublishedActivity_Edu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendingDialog.show();
	}
}
