/*
 * Redraws the PublishedActivity_Edu photo grid when it receives message code 1 and ignores other
 * codes, on the thread that created it.
 */
package com.example.testpic;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
	final PublishedActivity_Edu.PhotoGridAdapter adapter;

	AdapterRefreshHandler(PublishedActivity_Edu.PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			// Code 1 is posted by LoadImagesRunnable after each decoded image and once more when
			// its loop ends.
			adapter.activity.adapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
