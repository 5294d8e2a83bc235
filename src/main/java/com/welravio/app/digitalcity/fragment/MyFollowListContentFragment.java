/*
 * Shows the user's own follow feed, loaded through the follow data loader. Before the adapter is
 * built, every item is stamped with the signed-in user's name and avatar from preferences.
 * Changing the gallery page opens that item's target in a summary activity chosen by its type. A
 * long press goes to the inherited delete dialog, whose delete mode is the current target's id.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;

import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryLocalCityActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.data.DataLoader;
import com.welravio.app.digitalcity.data.FollowDataFactory;
import com.welravio.app.digitalcity.util.PrefsHelper;

public class MyFollowListContentFragment extends FollowListContentFragment {

	@Override
	public DataLoader<Follow> getLoader() {
		return FollowDataFactory.getFollowFactory();
	}
	
	@Override
	public void beforeAdapterCreated() {
		PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
		// One User instance is shared by all items, so preferences are read once per call, not
		// once per item.
		User user = new User();
		user.setuHead(prefs.getString("preference_users_face_url"));
		user.setuName(prefs.getString("preference_user_name"));
		for (FollowItem item : getFollowItems()) {
			item.setUser(user);
		}
	}

	@Override
	public void onGalleryPageChanged(int position) {
		// The page position indexes getFollowItems directly, so it must match the list the gallery
		// shows.
		FollowItem item = getFollowItems().get(position);
		openFollowTarget(item);
	}
	
	@Override
	public boolean onItemLongClick(int position) {
		showDeleteDialog(position);
		return true;
	}
	
	private void openFollowTarget(FollowItem item) {
		Intent intent = new Intent();
		Class<?> clazz = null;
		ContentTargetView targetView = item.getTargetView();
		String id = targetView.getId();
		String viewType = targetView.getType();
		// A null type stops here. Matching below ignores case, and an unknown type starts nothing.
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
		} else if (viewType.equalsIgnoreCase("localview")) {
			clazz = SummaryLocalCityActivity.class;
		}
		if (clazz != null) {
			intent.putExtra("INTENT_KEY_PARAM", id);
			intent.putExtra("INTENT_KEY_MENU_ID", targetView.getMenuId());
			intent.setClass(getActivity(), clazz);
			getActivity().startActivity(intent);
		}
	}
	
	@Override
	public String getDeleteMode() {
		return target.getId();
	}

}
