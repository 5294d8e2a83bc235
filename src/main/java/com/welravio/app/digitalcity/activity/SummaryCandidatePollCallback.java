/*
 * Response callback for the candidate poll request. It shows the loading dialog on start and, if
 * the activity isn't destroyed, dismisses it on result and reports the outcome by toast.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Build;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

/*package*/class SummaryCandidatePollCallback implements ResponseCallback<ResultBean> {

	private final SummaryCandidateActivity activity;
	
	
	SummaryCandidatePollCallback(SummaryCandidateActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onResult(RequestResult result, ResultBean data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT 
				? !activity.isDestroyed() : !activity.destroyed) {
			activity.loadingDialog.dismiss();
			if (result.isSuccess()) {
				if (data.getStatus().equals("success")) {
					// A "success" status hands the returned content to onPollingSuccess before the
					// success toast. Other statuses toast the server's message, and a failed
					// request toasts a network error.
					activity.onPollingSuccess(data.getContent());
					Toast.makeText(activity, R.string.polling_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
