/*
 * Lists the user's own posts, using the favourite requester as its data source, and opens a tapped
 * item in a summary activity chosen by its target view type. The routing and extras match the
 * favourites list: the target id goes under INTENT_KEY_PARAM and its menu id under
 * INTENT_KEY_MENU_ID.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;

import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryLocalCityActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.FavoriteDataFactory;

public class MyPostListContentFragment extends PostListContentFragment {
	
	@Override
	public CategoryRequester getRequester() {
		return FavoriteDataFactory.getFavoriteFactory();
	}
	
	@Override
	protected void openContentItem(ContentItem item) {
		Intent intent = new Intent();
		Class<?> clazz = null;
		ContentTargetView targetView = item.getTargetView();
		String id = targetView.getId();
		String viewType = targetView.getType();
		// Without a type nothing opens. Case is ignored when matching, and any type other than the
		// five listed leaves clazz null, so no activity starts.
		if (viewType == null) {
			return;
		}
		if (viewType.equalsIgnoreCase("news")) {
			clazz = SummaryNewsActivity.class;
		} else if (viewType.equalsIgnoreCase("photo")) {
			clazz = SummaryImageActivity.class;
		} else if (viewType.equalsIgnoreCase("player")) {
			clazz = SummaryVideoActivity.class;
		} else if (viewType.equalsIgnoreCase("commodity")) {
			clazz = SummaryCommodityActivity.class;
		} else if (viewType.equalsIgnoreCase("localView")) {
			clazz = SummaryLocalCityActivity.class;
		}
		if (clazz != null) {
			intent.putExtra("INTENT_KEY_PARAM", id);
			intent.putExtra("INTENT_KEY_MENU_ID", targetView.getMenuId());
			intent.setClass(getActivity(), clazz);
			getActivity().startActivity(intent);
		}
	}
	
}
