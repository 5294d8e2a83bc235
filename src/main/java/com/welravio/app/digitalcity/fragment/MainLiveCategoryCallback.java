/*
 * Drives the live tab's loading view while its category loads: loading on start and failed on
 * error, while on success the category goes to the fragment's applyCategory.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainLiveCategoryCallback implements ContentCallback<Category> {

	 final MainLiveFragment fragment;

	MainLiveCategoryCallback(MainLiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult requestResult, Category category) {
		// The reply can arrive after the fragment's view is gone; returning early keeps it from
		// touching destroyed views.
		if (fragment.isViewDestroyed()) {
			return;
		}

		if (requestResult.isSuccess()) {
			fragment.applyCategory(category);
		} else {
			fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
		}
	}

}
