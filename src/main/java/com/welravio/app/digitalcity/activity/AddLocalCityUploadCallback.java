package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

/**
 * Handles the text submit reply and decides whether image results follow.
 */
class AddLocalCityUploadCallback implements ResponseCallback<Summary> {
	final AddLocalCityActivity activity;
	final String[] names;
	
	AddLocalCityUploadCallback(AddLocalCityActivity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}
	
	@Override
	public void onResult(RequestResult result, Summary summary) {
		if (result.isSuccess()) {
			// names captured at request time decide the branch; the names sent come from
			// collectNames at reply time.
			if (names != null && names.length != 0) {
				activity.submitResult(activity.collectNames(), summary.getMessage());
			} else {
				activity.finishWithoutImages();
			}
		} else {
			activity.showError();
		}
	}
}
