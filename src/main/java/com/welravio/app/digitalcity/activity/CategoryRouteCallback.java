/*
 * Opens a loaded category in the screen that matches the main activity's current menu id,
 * "localcity" or "moments". Failed results and any other menu id do nothing, and onStart is empty.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class CategoryRouteCallback implements
		ContentCallback<Category> {
	final MainActivity activity;
	
	CategoryRouteCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(RequestResult result,
			Category category) {
		if (result.isSuccess()) {
			// equals is called on menuId directly, so menuId must be set before a successful
			// result arrives.
			if (activity.menuId.equals("localcity")) {
				activity.openLocalcity(category);
			} else if (activity.menuId.equals("moments")) {
				activity.openMoments(category);
			}
		}
	}
}
