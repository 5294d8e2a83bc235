/*
 * Drives the loading view and list of the second follow-list fragment. The loading state shows
 * only on an empty or null list, and a reply that arrives after the view is destroyed is dropped.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.widget.LoadingView;

class FollowListFragment1Callback implements ResponseCallback<Follow> {

	final FollowListContentFragment1 fragment;

	FollowListFragment1Callback(FollowListContentFragment1 frag) {
		fragment = frag;
	}

	@Override
	public void onStart() {
		if (fragment.items == null || fragment.items.size() == 0) {
			fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
		}
	}

	@Override
	public void onResult(RequestResult result, Follow response) {
		if (!fragment.isViewDestroyed()) {
			// refreshList runs before the status is set, whether the request succeeded or failed;
			// only on success is the response passed to onDataLoaded.
			fragment.refreshList();
			if (result.isSuccess()) {
				fragment.setLoadingStatus(LoadingView.STATUS_DONE);
				fragment.onDataLoaded(response);
			} else {
				fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

}
