/*
 * Refreshes the fragment's empty state and then reposts itself every 1000 ms for as long as the
 * fragment's visible flag stays true.
 */
package com.welravio.app.digitalcity.fragment;

class DownloadPollTask implements Runnable {

	final DownloadContentFragment fragment;

	DownloadPollTask(DownloadContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateEmptyState();
		if (fragment.visible) {
			fragment.gridView.postDelayed(this, 1000);
		}
	}

}
