package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

/**
 * Confirms cancelling the upload: clears upload state and deletes the item just created.
 */
class AddLocalCityPositiveListener implements DialogInterface.OnClickListener {
	final AddLocalCityActivity activity;
	
	AddLocalCityPositiveListener(AddLocalCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitDialog.dismiss();
		// Uploader and uploading flag are reset before the item is deleted.
		activity.uploader.reset();
		activity.uploading = false;
		activity.deleteById(activity.publishType);
	}
}
