/*
 * Per-image upload result listener: a() counts a success and b() logs and counts a failure on the
 * activity. Each then asks the activity to refresh its upload progress.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.util.LogUtils;

class AddLocalCityImageUploadListener implements com.android.volley.toolbox.v.b_2 {
	final AddLocalCityActivity activity;
	final String[] images;
	
	AddLocalCityImageUploadListener(AddLocalCityActivity activity, String[] images) {
		this.activity = activity;
		this.images = images;
	}
	
	@Override
	public void a() {
		activity.successCount++;
		// images.length is the batch total the progress is measured against; true marks this call
		// as a success and false as a failure.
		activity.updateUploadProgress(images.length, true);
	}
	
	@Override
	public void b() {
		LogUtils.logDebug("UploadImages error");
		activity.failCount++;
		activity.updateUploadProgress(images.length, false);
	}
}
