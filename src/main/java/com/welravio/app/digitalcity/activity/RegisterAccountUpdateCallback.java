/*
 * Request callback for updating an account. It shows registerDialog and toasts a retry hint on any
 * non-"success" status. It passes the result to handleUpdateResult unless the activity is flagged
 * destroyed.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.AccountParamBean;
import com.welravio.app.digitalcity.bean.ProviderResult;

/*package*/class RegisterAccountUpdateCallback implements RequestCallback<AccountParamBean> {

	private final RegisterActivity activity;
	
	
	RegisterAccountUpdateCallback(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		// The message is switched to the update text before showing, because the same
		// registerDialog is also shown by the account-save callback.
		activity.registerDialog.setMessage(activity.getString(R.string.login_update));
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
		if (!activity.isDestroyedFlag()) {
			activity.handleUpdateResult(data);
		}
	}

}
