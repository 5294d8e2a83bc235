/*
 * Callback for a submission from HfCommitQuestionActivity_Fn. onStart shows the loading dialog.
 * Unless the activity is flagged destroyed, onResult hides the dialog, and only for a successful
 * request does it show a success toast and finish the activity.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class CommitResultCallback implements ResponseCallback<ResultBean> {

	final HfCommitQuestionActivity_Fn activity;
	
	CommitResultCallback(HfCommitQuestionActivity_Fn activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();		
	}

	@Override
	public void onResult(RequestResult requestResult, ResultBean result) {
		if (!activity.isDestroyedFlag()) {
			activity.loadingDialog.hide();
			if (requestResult.isSuccess()) {
				Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}		
	}
	
}
