/*
 * Cancel action of PublishedActivity's media picker popup; clicking it only closes the popup.
 */
package com.example.testpic;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
	final PublishedActivity.MediaPickerPopup popup;
	final PublishedActivity activity;

	PopupDismissListener(PublishedActivity.MediaPickerPopup popup, PublishedActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
