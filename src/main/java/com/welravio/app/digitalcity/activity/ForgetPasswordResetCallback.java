/*
 * Handles the request that sends a reset code. The loading dialog spans the request, and on
 * success the server's message is shown as a toast and the countdown begins.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;

class ForgetPasswordResetCallback implements RequestCallback<ResultBean> {
	final LoginForgetPasswordActivity activity;
	
	ForgetPasswordResetCallback(LoginForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult providerResult) {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(ResultBean result) {
		Toast.makeText(activity, result.getMessage(),
				Toast.LENGTH_SHORT).show();
		// startCountdown runs only on success, so a failed request starts no countdown and shows
		// no message here.
		activity.startCountdown();
	}
}
