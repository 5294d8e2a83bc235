package com.example.testpic;

import android.os.Bundle;
import android.view.View;

/**
 * Publish screen for a paike (video report): the publisher with post type 3, which requires a
 * video, no category choice, and the video uploaded as "paikervideo".
 */
public class PublishPaikeActivity extends PublishedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The paike menu passes no categories; an empty list keeps the category picker valid.
		if (getIntent().getStringArrayExtra("INTENT_KEY_PARAM") == null) {
			getIntent().putExtra("INTENT_KEY_PARAM", new String[0]);
		}
		if (!getIntent().hasExtra("INTENT_KEY_POST_TYPE")) {
			getIntent().putExtra("INTENT_KEY_POST_TYPE", 3);
		}
		super.onCreate(savedInstanceState);
		if (categoryRadio != null) {
			categoryRadio.setVisibility(View.GONE);
		}
	}

	/** A paike has no category of its own: it is posted under the paike menu, "paiker". */
	@Override
	public void sendPublishRequest(String category, String userId, String content,
			String[] uploadNames, String temp, String mediaType) {
		super.sendPublishRequest("paiker", userId, content, uploadNames, temp, mediaType);
	}

	@Override
	public String getVideoUploadType() {
		return "paikervideo";
	}
}
