/*
 * Handles the password-change request on the forgot-password screen. The loading dialog is shown
 * on start and dismissed on finish whatever the outcome, and a successful result closes the screen
 * through finishAfterChange.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;

class ForgetPasswordNextCallback implements RequestCallback<ResultBean> {
	final LoginForgetPasswordActivity activity;
	
	ForgetPasswordNextCallback(LoginForgetPasswordActivity activity) {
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
		activity.finishAfterChange();
	}
}
