package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

/**
 * Handles a further page of follows by appending it on success.
 */
class FollowListRefreshCallback implements ContentCallback<Follow> {

	final FollowListContentFragment fragment;

	FollowListRefreshCallback(FollowListContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(RequestResult result, Follow response) {
		// The loading flag is cleared whatever the result, also when the view is gone, so that a
		// recreated view can still load further pages.
		fragment.loading = false;
		if (!fragment.isViewDestroyed()) {
			if (result.isSuccess()) {
				fragment.appendData(response);
			} else {
				Toast.makeText(fragment.getActivity(), R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
