/*
 * Drives the loading indicator and list for a follow-list request. The loading state appears only
 * while no items are shown, and a reply that arrives after the view is destroyed is dropped.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class FollowListCallback implements ContentCallback<Follow> {

	final FollowListContentFragment fragment;

	FollowListCallback(FollowListContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// When rows are already on screen, a reload keeps them visible instead of covering them
		// with the loading state.
		if (fragment.items == null || fragment.items.size() == 0) {
			fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
		}
	}

	@Override
	public void onResult(RequestResult result, Follow follow) {
		if (!fragment.isViewDestroyed()) {
			// The list is refreshed on success and failure alike, before the status changes and
			// the data is handed over.
			fragment.refreshList();
			if (result.isSuccess()) {
				fragment.setLoadingStatus(LoadingView.STATUS_DONE);
				fragment.onDataLoaded(follow);
			} else {
				fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

}
