/*
 * Loads the main activity's category data and reflects it on the LoadingView. The view shows
 * loading when the request starts, then either done followed by showCategory on success, or failed
 * otherwise. Results that arrive once the activity is destroyed or stopped are dropped, and the
 * view keeps its last status.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainCategoryCallback implements
		ContentCallback<Category> {
	final MainActivity activity;
	
	MainCategoryCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult result,
			Category category) {
		if (!activity.isDestroyed() && !activity.stopped) {
			if (result.isSuccess()) {
				activity.loadingView.setStatus(LoadingView.STATUS_DONE);
				activity
						.showCategory(category);
			} else {
				activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}
	
}
