/*
 * Dialog button handler for the follow list whose click does nothing, so choosing that button
 * leaves the list untouched.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class FollowDialogCancelListener implements DialogInterface.OnClickListener {

	final FollowListContentFragment fragment;

	FollowDialogCancelListener(FollowListContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
