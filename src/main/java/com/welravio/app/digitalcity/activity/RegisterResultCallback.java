/*
 * Request callback for the verification-code request, with verifCodeDialog shown for the length of
 * the request. On success it toasts the server's message and starts the activity's countdown,
 * unless the activity is flagged destroyed.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;

/*package*/class RegisterResultCallback implements RequestCallback<ResultBean> {

	private final RegisterActivity activity;
	
	
	RegisterResultCallback(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.verifCodeDialog.show();
	}

	@Override
	public void onFinish(ProviderResult result) {
		activity.verifCodeDialog.dismiss();
	}

	@Override
	public void onSuccess(ResultBean data) {
		if (!activity.isDestroyedFlag()) {
			Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
			activity.startCountdown();
		}
	}

}
