/*
 * Fetches content for the shake page and sets the loading view to loading at the start. A reply
 * that arrives while the view exists sets it to done, then shows the content on success or a
 * network-error toast on failure.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class YaoYaoLeContentCallback implements ContentCallback<Content> {

	final YaoYaoLeWebViewFrag fragment;

	YaoYaoLeContentCallback(YaoYaoLeWebViewFrag frag) {
		this.fragment = frag;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult result, Content content) {
		if (!fragment.isViewDestroyed()) {
			fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
			if (result.isSuccess()) {
				fragment.showContent(content);
			} else {
				Toast.makeText(fragment.getActivity(), R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
