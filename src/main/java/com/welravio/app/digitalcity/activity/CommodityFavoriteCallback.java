/*
 * Request callback for marking a commodity as favourite. The loading dialog spans onStart to
 * onFinish, and a "failure" status gives a network-error toast. A "success" payload sets
 * isFavorited, selects the favourite button and records the state in preferences.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.PrefsHelper;

/*package*/class CommodityFavoriteCallback implements RequestCallback<Summary> {

	private final SummaryCommodityActivity activity;
	private final String key;


	CommodityFavoriteCallback(SummaryCommodityActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}


	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult result) {
		activity.loadingDialog.dismiss();
		if (result.getStatus().equals("failure")) {
			Toast.makeText(activity.app, R.string.operater_error_check_net, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(Summary data) {
		if ("success".equals(data.getStatus())) {
			activity.isFavorited  = true;
			// The preference key joins the given key, the contentId and "_like". For example, key
			// "u1" and id "42" give "u142_like", so the flag is kept per key and item.
			PrefsHelper.getInstance(activity).putBoolean(key + activity.contentId + "_like", true);
			activity.favoriteButton.setSelected(true);
			Toast.makeText(activity, R.string.favorite_tip, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.app, data.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
