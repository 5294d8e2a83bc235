/*
 * Pull-to-refresh handler for the content grid; on every pull it asks the fragment for a page with
 * the flag set to true.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

	final GridContentFragment fragment;

	GridRefreshListener(GridContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		fragment.requestPage(true);
	}

}
