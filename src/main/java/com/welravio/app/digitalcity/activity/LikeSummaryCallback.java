/*
 * Response callback for liking an item in PaikerActivity. The loading dialog shows on start and
 * hides on result. A successful request with a "success" status updates the row at position and
 * marks the item liked in preferences; any other outcome toasts a network error.
 */
package com.welravio.app.digitalcity.activity;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.util.PrefsHelper;

/*package*/class LikeSummaryCallback implements ResponseCallback<Summary> {

	private final PaikerActivity activity;
	private final int position;
	private final String itemId;
	
	
	LikeSummaryCallback(PaikerActivity activity, int position, String itemId) {
		this.activity = activity;
		this.position = position;
		this.itemId = itemId;
	}


	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResult(RequestResult result, Summary data) {
		activity.loadingDialog.dismiss();
		if (result.isSuccess()) {
			if (data.getStatus().equals("success")) {
				activity.updateLikeState(data, position);
				PrefsHelper prefs = PrefsHelper.getInstance(activity);
				String userId = prefs.getString("preference_user_id");
				// The flag is keyed per user and item as userId + itemId + "_like", so another
				// user logged in on the same device sees it unset.
				prefs.putBoolean(userId + itemId + "_like", true);
			} else {
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

}
