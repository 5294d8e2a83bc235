/*
 * Content callback loading the slide screen's category. The loading view goes to loading on start,
 * then to done with showCategory on success, or to failed otherwise.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.widget.LoadingView;

/*package*/class SlideCategoryCallback implements ContentCallback<Category> {

	private final SlideContentActivity activity;
	
	
	SlideCategoryCallback(SlideContentActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult result, Category data) {
		// A result arriving after the activity is flagged destroyed is dropped, leaving its views
		// untouched.
		if (!activity.isDestroyedFlag()) {
			if (result.isSuccess()) {
				activity.loadingView.setStatus(LoadingView.STATUS_DONE);
				activity.showCategory(data);
			} else {
				activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}

}
