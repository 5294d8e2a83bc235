/*
 * Reports the result of posting a comment on a picture page. A loading dialog covers the request,
 * and onFinish adds a network error toast on failure. onSuccess either confirms with a toast,
 * refreshes the follow count and triggers the comment credit action, or shows the server's
 * message.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;

class PictureCommentCallback implements RequestCallback<Summary> {

	final PictureViewFragment fragment;

	PictureCommentCallback(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult providerResult) {
		fragment.loadingDialog.dismiss();

		// The dialog is dismissed for every outcome, and only a "failure" status adds the toast.
		if (providerResult.getStatus().equals("failure")) {
			Toast.makeText(fragment.getActivity(), R.string.operater_error_check_net,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(Summary result) {
		if ("success".equals(result.getStatus())) {
			Toast.makeText(fragment.getActivity(), "评论成功，详情请点击右上角跟帖",
					Toast.LENGTH_SHORT).show();

			// The follow count label is skipped when appType is 3; otherwise a returned
			// count of 5 shows as "5 跟贴".
			if (AppConstants.appType != 3) {
				fragment.followCountView.setText(result.getContent()
						.getFollowCount() + " 跟贴");
			}
			// The "sendComment" credit action fires only after a success status.
			CreditManager.getInstance().triggerAction(
					"sendComment", fragment.getActivity());
		} else {
			// Any other status shows the message text the server returned.
			Toast.makeText(fragment.getActivity(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

}
