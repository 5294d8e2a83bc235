/*
 * Passes the index of the chosen dialog item straight to the fragment's onMenuSelected, so the
 * fragment decides what each choice does.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class LocalDeleteConfirmListener implements DialogInterface.OnClickListener {

	final MyLocalListContentFragment fragment;

	LocalDeleteConfirmListener(MyLocalListContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.onMenuSelected(which);
	}

}
