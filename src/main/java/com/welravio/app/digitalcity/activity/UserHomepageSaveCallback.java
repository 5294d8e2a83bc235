/*
 * Request callback for the homepage save request: the loading dialog shows in onStart and closes
 * in onFinish. onSuccess passes the reply to onUpdateResult, and onFinish decides from the
 * ProviderResult status whether the pending head image is kept.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.base.RequestCallback;

class UserHomepageSaveCallback implements RequestCallback<ResultBean> {
	final UserHomepageActivity activity;
	
	UserHomepageSaveCallback(UserHomepageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}
	
	@Override
	public void onSuccess(ResultBean result) {
		activity.onUpdateResult(result);
	}

	@Override
	public void onFinish(ProviderResult pr) {
		activity.loadingDialog.dismiss();
		// Status must be non-null here; any value other than "success" drops the pending image
		// and path.
		if (!pr.getStatus().equals("success")) {
			activity.pendingHeadBitmap = null;
			activity.pendingHeadPath = null;
			Toast.makeText(activity, R.string.net_error_retry, Toast.LENGTH_SHORT).show();
		}
	}

}
