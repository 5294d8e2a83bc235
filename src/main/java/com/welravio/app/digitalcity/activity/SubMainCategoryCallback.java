/*
 * Content callback for the sub-main screen's category. It shows loading on start, then hands the
 * category to handleCategory on success or marks the loading view failed.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

/*package*/class SubMainCategoryCallback implements ContentCallback<Category> {

	private final SubMainActivity activity;
	
	
	SubMainCategoryCallback(SubMainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult result, Category category) {
		// Results are ignored once the activity is destroyed or stopped, so a late response can't
		// redraw a screen that is no longer shown.
		if (!activity.isDestroyedFlag() && !activity.stopped) {
			if (result.isSuccess()) {
				activity.handleCategory(category);
			} else {
				activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}
}
