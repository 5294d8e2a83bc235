/*
 * Forwards upload callbacks to PublishedActivity: a() calls onUploadSucceeded, b() calls
 * onUploadFailed, and a(progress) writes the percentage into the progress dialog.
 */
package com.example.testpic;

class VideoUploadListener implements com.android.volley.toolbox.v.c_2 {
	final PublishedActivity activity;

	VideoUploadListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.onUploadSucceeded();
	}

	@Override
	public void b() {
		activity.onUploadFailed();
	}

	@Override
	public void a(int progress) {
		activity.progressDialog.setMessage("正在上传视频  " + progress + "%");
	}
}
