/*
 * Request callback for posting a comment on a commodity. onStart shows the loading dialog, and
 * onFinish hides it and toasts a network error on a "failure" status. onSuccess merges the
 * returned hot follows into the activity's list, refreshes the adapter and the follow-count label,
 * then posts a scroll.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;

/*package*/class CommodityCommentCallback implements RequestCallback<Summary> {

	final SummaryCommodityActivity activity;


	CommodityCommentCallback(SummaryCommodityActivity activity) {
		this.activity = activity;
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
		String followCountText = "";
		if (data.getContent() != null) {
			followCountText = data.getContent().getFollowCount() + " 跟贴";
			// On the first reply the list doesn't exist yet, so the whole returned array is handed
			// to showHotFollows.
			if (activity.hotFollowList == null) {
				activity.showHotFollows(data.getContent().getHotFollows());
			} else {
				int size = activity.hotFollowList.size();
				// Keep at most five hot follows; the newest goes on top.
				if (size >= 5) {
					activity.hotFollowList.remove(size-1);
					activity.followMoreLayout.setVisibility(View.VISIBLE);
				}
				// Only the first returned hot follow is prepended. For example, a list already
				// holding 5 drops its last entry and reveals the more-layout, then holds 5 again.
				activity.hotFollowList.add(0, data.getContent().getHotFollows()[0]);	
				activity.hotFollowAdapter.notifyDataSetChanged();
			}
			new Handler().post(new ScrollDownRunnable(this));
		}
		if ("success".equals(data.getStatus())) {
			Toast.makeText(activity.app, "评论成功", Toast.LENGTH_SHORT).show();
			activity.followCountView.setText(followCountText);
		} else {
			Toast.makeText(activity.app, "亲，出错了...", Toast.LENGTH_SHORT).show();
		}
	}

}
