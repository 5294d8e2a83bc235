/*
 * Per-file upload callback for PublishedActivity. a() counts a success and b() logs and counts a
 * failure, and each then reports progress against files.length as the batch total.
 */
package com.example.testpic;

import com.welravio.app.digitalcity.util.LogUtils;

class UploadResultListener implements com.android.volley.toolbox.v.b_2 {
	final PublishedActivity activity;
	final String[] files;

	UploadResultListener(PublishedActivity activity, String[] files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public void a() {
		activity.uploadedCount++;
		activity.onUploadProgress(files.length, true);
	}

	@Override
	public void b() {
		LogUtils.logDebug("UploadImages error");
		activity.failedCount++;
		activity.onUploadProgress(files.length, false);
	}
}
