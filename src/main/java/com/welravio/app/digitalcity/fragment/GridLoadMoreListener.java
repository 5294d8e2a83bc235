/*
 * Asks the fragment for the next page of grid content whenever the pull-to-refresh grid reports
 * that its last item is visible.
 */
package com.welravio.app.digitalcity.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final GridContentFragment fragment;

	GridLoadMoreListener(GridContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		fragment.loadNextPage();
	}
}
