/*
 * Drives the news tab's loading view while its category loads: loading on start and failed on
 * error, while on success the category is passed to showCategory.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainNewsCategoryCallback implements ContentCallback<Category> {

	 final MainNewsFragment fragment;

	MainNewsCategoryCallback(MainNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult requestResult, Category category) {
		// The request can outlive the fragment's view; this check stops a late reply from updating
		// views that no longer exist.
		if (fragment.isViewDestroyed()) {
			return;
		}

		if (requestResult.isSuccess()) {
			fragment.showCategory(category);
		} else {
			fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
		}
	}

}
