/*
 * Cancel button of the cache-clear dialog; it leaves every file in place and lets the dialog close
 * on its own.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class CacheClearCancelListener implements DialogInterface.OnClickListener {

	final MorePreference preference;

	CacheClearCancelListener(MorePreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
