/*
 * Callback for loading content into HfCommitQuestionActivity_Fn. onStart shows the loading dialog.
 * If the activity is not flagged destroyed, onResult hides the dialog and then either passes the
 * content to onContentLoaded or shows a net_error toast and closes the activity.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class CommitQuestionFnContentCallback implements ContentCallback<Content> {

	final HfCommitQuestionActivity_Fn activity;
	
	CommitQuestionFnContentCallback(HfCommitQuestionActivity_Fn activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();		
	}

	@Override
	public void onResult(RequestResult result, Content cate) {
		if (!activity.isDestroyedFlag()) {
			activity.loadingDialog.hide();
			if (result.isSuccess()) {
				activity.onContentLoaded(cate);
			}else{
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
				.show();
				activity.finish();
			}
		}	
	}
	
}
