/*
 * Response callback for the summary submit request: it shows the submit dialog when the request
 * starts. A successful reply either uploads the selected images along with the summary's message
 * or reports success at once, and a failed reply shows the upload error.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class AddLocalCityUploadCallback implements ResponseCallback<Summary> {
	final AddLocalCityActivity activity;
	final String[] names;
	
	AddLocalCityUploadCallback(AddLocalCityActivity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}
	
	@Override
	public void onStart() {
		activity.submitDialog.show();
	}
	
	@Override
	public void onResult(RequestResult result, Summary summary) {
		if (result.isSuccess()) {
			// names captured at request time decide the branch; the paths sent come from
			// getSelectedPaths at reply time.
			if (names != null && names.length != 0) {
				activity.uploadImages(activity.getSelectedPaths(), summary.getMessage());
			} else {
				activity.onUploadSuccess();
			}
		} else {
			activity.showUploadError();
		}
	}
}
