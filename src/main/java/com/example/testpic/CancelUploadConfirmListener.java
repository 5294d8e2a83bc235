/*
 * Dialog button action that closes the sending dialog and calls a() on the activity's uploader. It
 * then clears cancelOnDismiss and passes pendingPath to uploadFile.
 */
package com.example.testpic;

import android.content.DialogInterface;

class CancelUploadConfirmListener implements DialogInterface.OnClickListener {
	final PublishedActivity_Edu activity;

	CancelUploadConfirmListener(PublishedActivity_Edu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendingDialog.dismiss();
		activity.uploader.a();
		activity.cancelOnDismiss = false;
		activity.uploadFile(activity.pendingPath);
	}

}
