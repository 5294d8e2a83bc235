/*
 * Confirm button of the delete dialog for a followed item; whatever button index arrives, it
 * passes the position fixed at construction to the fragment's deleteItem.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class FollowDeleteConfirmListener implements DialogInterface.OnClickListener {

	final FollowListContentFragment fragment;
	final int position;

	FollowDeleteConfirmListener(FollowListContentFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteItem(position);
	}
}
