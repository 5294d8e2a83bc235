/*
 * Media picker option that asks PublishedActivity to open the camera and then closes the popup.
 */
package com.example.testpic;

import android.view.View;

class PopupFirstOptionListener implements View.OnClickListener {
	final PublishedActivity.MediaPickerPopup popup;
	final PublishedActivity activity;

	PopupFirstOptionListener(PublishedActivity.MediaPickerPopup popup,
			PublishedActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCamera();
		popup.dismiss();
	}
}
