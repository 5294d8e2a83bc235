/*
 * On message code 1, shows the tips text when no bitmaps are loaded and hides it otherwise, then
 * redraws the PublishedActivity media grid; other codes are ignored.
 */
package com.example.testpic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GridRefreshHandler extends Handler {
	final PublishedActivity.MediaGridAdapter adapter;

	GridRefreshHandler(PublishedActivity.MediaGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(MediaSelection.bitmaps.size()==0) {
				adapter.activity.tipsText.setVisibility(View.VISIBLE);
			}
			else {
				adapter.activity.tipsText.setVisibility(View.GONE);
			}
			adapter.activity.mediaAdapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
