/*
 * Handles the string reply to a question submission: unless the activity is flagged destroyed, it
 * hides the progress dialog and shows a toast for the outcome.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.android.volley.Response;

class CommitResponseListener implements Response.Listener<String> {

	final HfCommitQuestionActivity activity;
	
	CommitResponseListener(HfCommitQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String r) {
		if (!activity.isDestroyedFlag()) {
			activity.progressDialog.hide();
			// Any colon in the reply counts as failure and keeps the screen open; a reply of "1",
			// for example, shows the success toast and closes it.
			if(r.contains(":")){
				Toast.makeText(activity, "发表失败，请稍后重试！", Toast.LENGTH_SHORT)
				.show();	
			}else{
				Toast.makeText(activity, "发表成功,等待审核!", Toast.LENGTH_SHORT)
				.show();	
				activity.finish();
			}

		}
	}
	
}
