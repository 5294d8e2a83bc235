/*
 * Callback for loading content into HfCommitQuestionActivity. onStart shows the progress dialog.
 * If the activity is not flagged destroyed, onResult hides the dialog and then either passes the
 * content to onDeptsLoaded or shows a net_error toast and closes the activity.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class CommitQuestionContentCallback implements ContentCallback<Content> {

	final HfCommitQuestionActivity activity;
	
	CommitQuestionContentCallback(HfCommitQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressDialog.show();		
	}

	@Override
	public void onResult(RequestResult result, Content depts) {
		if (!activity.isDestroyedFlag()) {
			activity.progressDialog.hide();
			if (result.isSuccess()) {
				activity.onDeptsLoaded(depts);
			}else{
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
				.show();
				activity.finish();
			}
		}	
	}
	
}
