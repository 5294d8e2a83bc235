/*
 * Takes the login screen through a login request. The loading dialog is shown at start and
 * dismissed at finish, a retry toast appears when the provider status is "failure", and a
 * successful account result goes to handleLoginResult.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.AccountParamBean;
import com.welravio.app.digitalcity.bean.ProviderResult;

class LoginCallback implements RequestCallback<AccountParamBean> {
	final LoginActivity activity;
	
	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult result) {
		// Only the exact status "failure" shows the toast; any other status finishes without a
		// message.
		if (result.getStatus().equals("failure")) {
			Toast.makeText(activity, R.string.net_error_retry, Toast.LENGTH_SHORT)
					.show();
		}
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(AccountParamBean providerResult) {
		activity.handleLoginResult(providerResult);
	}
}
