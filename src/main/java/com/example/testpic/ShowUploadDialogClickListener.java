/*
 * Dialog button action that shows PublishedActivity's progress dialog again and does nothing else.
 */
package com.example.testpic;

import android.content.DialogInterface;

class ShowUploadDialogClickListener implements DialogInterface.OnClickListener {
	final PublishedActivity activity;

	ShowUploadDialogClickListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.show();
	}
}
