/*
 * Request callback for saving an account from the register screen. registerDialog spans the
 * request, and any status other than "success" gives a retry toast. The returned AccountParamBean
 * goes to handleRegisterResult.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.AccountParamBean;
import com.welravio.app.digitalcity.bean.ProviderResult;

/*package*/class RegisterAccountSaveCallback implements RequestCallback<AccountParamBean> {

	private final RegisterActivity activity;
	
	
	RegisterAccountSaveCallback(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.registerDialog.show();
	}

	@Override
	public void onFinish(ProviderResult result) {
		activity.registerDialog.dismiss();
		if (!result.getStatus().equals("success")){
			Toast.makeText(activity, R.string.net_error_retry, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(AccountParamBean data) {
		// The result is skipped once the activity is flagged destroyed, so nothing is applied to a
		// finished screen.
		if (!activity.isDestroyedFlag()) {
			activity.handleRegisterResult(data);
		}
	}

}
