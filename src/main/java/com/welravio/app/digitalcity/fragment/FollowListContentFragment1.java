/*
 * A follow list whose pages come from the feed content URL in ConfigManager rather than from a
 * DataLoader. Each request posts the id, mode and page, built by ImageUrlBuilder, as a json
 * parameter. Page 0 goes to its own callback, and later pages go to the parent's next-page
 * callback. Items are shown with FollowItemView4, and the list divider is white.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.ui.FollowItemView4;

public class FollowListContentFragment1 extends FollowListContentFragment {

	private String paramId;
	private String paramMode;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Missing arguments leave both values null, and they are still passed into each request.
		Bundle data = getArguments();
		if (data != null) {
			paramId = data.getString("intent_key_param_id");
			paramMode = data.getString("intent_key_param_mode");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView.setDivider(getResources().getDrawable(R.color.white));
	}

	@Override
	public void loadData(boolean cache) {
		JsonRequester<Follow> requester = new JsonRequester<Follow>();
		requester.setListener(createFeedCallback());

		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
		String data = ImageUrlBuilder.buildFeedContentParams(this.paramId, this.paramMode, 0);
		requester.post(requestQueue, url, JsonRequester.buildParams("json", data),
				Follow.class);
	}

    private ResponseCallback<Follow> createFeedCallback() {
		return new FollowListFragment1Callback(this);
	}

	@Override
	public void beforeAdapterCreated() {
        // Replaces the parent's FollowItemView2 just before the adapter is made.
        itemViewClass = FollowItemView4.class;
	}

	@Override
	public void refreshData() {
		if (!loading) {
			// Same guard as the parent: one next-page request at a time, for currentPage + 1.
			loading = true;

			JsonRequester<Follow> requester = new JsonRequester<Follow>();
			requester.setListener(createNextPageCallback());

			String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
			String data = ImageUrlBuilder.buildFeedContentParams(this.paramId, this.paramMode, this.currentPage + 1);
			requester.post(requestQueue, url, JsonRequester.buildParams("json", data),
					Follow.class);
		}
	}

    @Override
	public void onGalleryPageChanged(int index) {
	}
}
