/*
 * Drives the moments tab's loading view while its category loads: loading on start and failed on
 * error, while on success the category is passed to applyCategory.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainMomentsCategoryCallback implements ContentCallback<Category> {

	 final MainMomentsFragment fragment;

	MainMomentsCategoryCallback(MainMomentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult requestResult, Category category) {
		// A reply that arrives after the view is destroyed is dropped, so no view that is already
		// gone gets a new status.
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
