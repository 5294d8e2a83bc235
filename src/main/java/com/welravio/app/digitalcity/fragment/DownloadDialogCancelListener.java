/*
 * Dialog button handler that tells the download fragment to delete its currently selected items,
 * whichever button index arrives.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class DownloadDialogCancelListener implements DialogInterface.OnClickListener {

	final DownloadContentFragment fragment;

	DownloadDialogCancelListener(DownloadContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteSelected();
	}
}
