/*
 * Request callback for submitting feedback: the loading dialog is shown in onStart and dismissed
 * in onFinish. onSuccess reads the reply status; only "success" toasts the success text and
 * finishes the activity, while a null or any other status toasts the error text and keeps the
 * screen open.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.base.RequestCallback;

class FeedBackCallback implements RequestCallback<ResultBean> {
	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(ResultBean result) {
		String status = result.getStatus();
		if (status != null && status.equals("success")) {
			Toast.makeText(activity, R.string.feedback_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
        	Toast.makeText(activity, R.string.feedback_error, Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	public void onFinish(ProviderResult pr) {
		activity.loadingDialog.dismiss();
	}
}
