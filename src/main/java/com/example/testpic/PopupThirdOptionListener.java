/*
 * Media picker option that asks PublishedActivity to open its video recorder and then closes the
 * popup.
 */
package com.example.testpic;

import android.view.View;

class PopupThirdOptionListener implements View.OnClickListener {
	final PublishedActivity.MediaPickerPopup popup;
	final PublishedActivity activity;

	PopupThirdOptionListener(PublishedActivity.MediaPickerPopup popup,
			PublishedActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openVideoRecorder();
		popup.dismiss();
	}
}
