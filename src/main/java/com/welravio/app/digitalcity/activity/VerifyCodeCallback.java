/*
 * Checks the verification code in the forgot-password flow. The loading dialog spans the request.
 * A reply whose status is "success" moves to the new-password step, and any other status shows a
 * verification-code error toast.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;

class VerifyCodeCallback implements RequestCallback<ResultBean> {
	final LoginForgetPasswordActivity activity;
	
	VerifyCodeCallback(LoginForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult providerResult) {
		activity.loadingDialog.dismiss();
		// Re-enabled on finish whatever the outcome, so the user can submit again after a wrong
		// code or a failed request.
		activity.nextButton.setEnabled(true);
	}

	@Override
	public void onSuccess(ResultBean result) {
		if (result.getStatus().equals("success")) {
			activity.goToNewPwdStep();
		} else {
			Toast.makeText(activity, R.string.login_error_verifcode,
					Toast.LENGTH_SHORT).show();
		}
	}
}
