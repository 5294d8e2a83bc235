/*
 * Media picker option that asks PublishedActivity to open its image picker and then closes the
 * popup.
 */
package com.example.testpic;

import android.view.View;

class PopupSecondOptionListener implements View.OnClickListener {
	final PublishedActivity.MediaPickerPopup popup;
	final PublishedActivity activity;

	PopupSecondOptionListener(PublishedActivity.MediaPickerPopup popup,
			PublishedActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openImagePicker();
		popup.dismiss();
	}
}
