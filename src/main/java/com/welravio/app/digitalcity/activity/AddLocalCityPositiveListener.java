package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

/**
 * Retry button: clears upload state and uploads the pending images again.
 */
class AddLocalCityPositiveListener implements DialogInterface.OnClickListener {
	final AddLocalCityActivity activity;
	
	AddLocalCityPositiveListener(AddLocalCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingDialog.dismiss();
		// Uploader and uploading flag are reset before the new upload starts.
		activity.uploader.reset();
		activity.uploading = false;
		activity.uploadImages(activity.pendingImages);
	}
}
