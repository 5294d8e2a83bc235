/*
 * Dialog button action for PublishedActivity: closes the progress dialog, calls a() on its
 * uploader, clears the uploading flag and calls submitPost again with uploadId.
 */
package com.example.testpic;

import android.content.DialogInterface;

class RetryUploadClickListener implements DialogInterface.OnClickListener {
	final PublishedActivity activity;

	RetryUploadClickListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.dismiss();
		activity.uploader.a();
		activity.uploading = false;
		activity.submitPost(activity.uploadId);
	}
}
