/*
 * Content callback that, once a category request succeeds, opens the page matching
 * activity.menuId. "localcity" and "moments" go to their activity methods with the category, while
 * "recruit" and "secondhand" start AddLocalCityActivity for a result. Any other menuId or a failed
 * request does nothing.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

/*package*/class SubMainCategoryActionCallback implements ContentCallback<Category> {

	private final SubMainActivity activity;
	
	
	SubMainCategoryActionCallback(SubMainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
	}

	@Override
	public void onResult(RequestResult result, Category data) {
		if (result.isSuccess()) {
			if (activity.menuId.equals("localcity")) {
				activity.openAddLocalCity(data);
			} else if(activity.menuId.equals("moments")){
				activity.openPublishedPage(data);
			}else if(activity.menuId.equals("recruit") || activity.menuId.equals("secondhand")){
	        	Intent intent = new Intent(activity, AddLocalCityActivity.class);
				String title = activity.menuTarget.getTitle();
				String menuId = activity.menuId;
				intent.putExtra("INTENT_KEY_TITLE", title);
				intent.putExtra("INTENT_KEY_PARAM_2",  menuId);
				// Request code 9 is the value the activity's onActivityResult sees for this
				// screen. Only the title and menuId travel in the intent, not the category.
				activity.startActivityForResult(intent, 9);
				}
		}
	}

}
