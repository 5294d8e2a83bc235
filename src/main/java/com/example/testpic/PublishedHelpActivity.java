/*
 * Help-question variant of PublishedActivity. It sets its own layout, tags image and video uploads
 * as "question" and "questionvideo", and sends posts through ApiRequests.postFeedContent with the
 * parent's queue and summary callback.
 */
package com.example.testpic;

import android.os.Bundle;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ApiRequests;

public class PublishedHelpActivity extends PublishedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getImageUploadType() {
		return "question";
	}

	@Override
	public String getVideoUploadType() {
		return "questionvideo";
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_help_publish);
	}

	@Override
	public void sendPublishRequest(String category, String userId, String content,
			String[] imagePaths, String videoPath, String extra) {
		ApiRequests.postFeedContent(requestQueue, createSummaryCallback(),
				category, userId, content, imagePaths, videoPath, extra);
	}
}
