package com.example.testpic;

import android.content.DialogInterface;

/**
 * Cancel button of the category picker: closes it without choosing (the picker dismisses itself).
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final PublishedActivity activity;

	CancelClickListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
