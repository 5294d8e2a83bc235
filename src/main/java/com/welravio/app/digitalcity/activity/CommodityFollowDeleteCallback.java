/*
 * Request callback for deleting one of the user's follows on a commodity, with every UI touch
 * guarded by the activity's destroyed flag. On a "success" payload it toasts, shows the new follow
 * count and replaces the hot-follow list with the server's array before notifying the adapter.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;

import java.util.Arrays;

/*package*/class CommodityFollowDeleteCallback implements RequestCallback<Summary> {

	private final SummaryCommodityActivity activity;


	CommodityFollowDeleteCallback(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult result) {
		if (!activity.destroyed) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(Summary data) {
		if (!activity.destroyed) {
			if (data.getStatus().equals("success")) {
				Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
				activity.followCountView.setText(data.getContent().getFollowCount() + " 跟贴");
				// Clearing and refilling, rather than removing the one row, keeps the list
				// identical to the server's returned hot follows.
				activity.hotFollowList.clear();
				activity.hotFollowList.addAll(Arrays.asList(data.getContent().getHotFollows()));
				activity.hotFollowAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.delete_faliure, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
