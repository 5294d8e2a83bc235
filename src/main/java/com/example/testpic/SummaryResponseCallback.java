package com.example.testpic;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

/**
 * Answer to the publish request: the server returns the new post, whose id the images or the
 * video are then uploaded under. A text-only post is done here.
 */
class SummaryResponseCallback implements ResponseCallback<Summary> {
	final PublishedActivity activity;

	SummaryResponseCallback(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressDialog.show();
	}

	@Override
	public void onResult(RequestResult result, Summary summary) {
		if (activity.isFinishing() || activity.progressDialog == null) {
			return;
		}
		if (!result.isSuccess() || summary == null || summary.getContent() == null) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.operater_error_check_net,
					Toast.LENGTH_SHORT).show();
			return;
		}
		String id = summary.getContent().getId();
		if ("image".equals(activity.mediaType)) {
			activity.uploadImages(activity.getSelectedPaths(), id);
		} else if ("video".equals(activity.mediaType)) {
			activity.uploadVideo(id);
		} else {
			activity.onUploadSucceeded();
		}
	}
}
