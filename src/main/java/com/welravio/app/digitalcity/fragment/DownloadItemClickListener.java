/*
 * Passes a tap on a download grid cell to the fragment, which opens the item at that adapter
 * position; the row id plays no part.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadContentFragment fragment;

	DownloadItemClickListener(DownloadContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.openItem(position);
	}
}
