/*
 * Handles the reply to the sign-up request, showing the loading dialog while it runs and
 * dismissing it on any result. Status "success" toasts a confirmation, returns personNum to the
 * caller as extra "num" with RESULT_OK and finishes; status "failure" toasts the server's message.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class BaoMingCallback implements ResponseCallback<ResultBean> {
	final BaoMingActivity activity;

	BaoMingCallback(BaoMingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onResult(RequestResult result, ResultBean entity) {
		activity.loadingDialog.dismiss();
		if (result.isSuccess()) {
			// getStatus() must be non-null here; any status other than the two handled leaves the
			// screen open with no toast.
			if (entity.getStatus().equals("success")) {
				Toast.makeText(activity, "报名成功.", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.putExtra("num", activity.personNum);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			} else if (entity.getStatus().equals("failure")) {
				Toast.makeText(activity, entity.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "报名失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
