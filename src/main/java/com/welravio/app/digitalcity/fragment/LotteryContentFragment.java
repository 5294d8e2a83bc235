/*
 * Loads a category's feed by posting JSON to the configured "th.jx.feed.content" URL instead of
 * using the category requester, and renders every item with ContentItemLottery. It keeps the
 * parent's callbacks, page counters and loading flag, so responses take the same load and
 * next-page path.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.ui.ContentItemLottery;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.Map;

public class LotteryContentFragment extends ListContentFragment {

	@Override
	public void loadData(boolean showBlockViewIfError) {
		noMoreData = false;
		JsonRequester<Content> requester = new JsonRequester<Content>();

		requester.setListener(createLoadCallback());

		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");

		String u_id = PrefsHelper.getInstance(MyApplication.getInstance()).getString("preference_user_id");
		// The post body carries the category id, page 0 and the stored user id; categoryTarget
		// must already be set from the arguments.
		String postBody = ImageUrlBuilder.buildFeedParams(categoryTarget.getId(), 0, u_id);

		Map<String, String> params = JsonRequester.buildParams("json", postBody);

		requester.post(requestQueue, url, params, Content.class);
	}

	@Override
	public void refreshData() {
		if (loading) {
			return;
		} else {
			loading = true;
			JsonRequester<Content> requester = new JsonRequester<Content>();

			requester.setListener(createNextPageListener());

			String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
			String u_id = PrefsHelper.getInstance(MyApplication.getInstance()).getString("preference_user_id");
			// Same body as loadData but for page currentPage + 1, guarded by the loading flag.
			String postBody = ImageUrlBuilder.buildFeedParams(categoryTarget.getId(), currentPage + 1, u_id);

			Map<String, String> params = JsonRequester.buildParams("json", postBody);
			requester.post(requestQueue, url, params, Content.class);

		}
	}

	@Override
	public Class<? extends BaseViewGroup<ContentItem>> resolveViewClass(String type) {
		// Ignores the type, so lottery rows are used for any first item and the list is never
		// skipped as unknown.
		return ContentItemLottery.class;
	}

}
