/*
 * Long-press handler on the hot-follow list. When preference_user_id is non-empty and the pressed
 * follow's user uid equals it, the handler asks the activity to delete that follow by position.
 */
package com.welravio.app.digitalcity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.util.PrefsHelper;

/*package*/class CommodityFollowLongClickListener implements AdapterView.OnItemLongClickListener {

	private final SummaryCommodityActivity activity;


	CommodityFollowLongClickListener(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean result = false;
		final PrefsHelper prefsHelper = PrefsHelper.getInstance(activity);
		final String myId = prefsHelper.getString("preference_user_id");
		if (!TextUtils.isEmpty(myId)) {
			User followUser = activity.hotFollowList.get(position).getUser();
			if (followUser != null) {
				String followUserId = followUser.getuid();
				if (!TextUtils.isEmpty(followUserId) && followUserId.equals(myId)) {
					//delete
					activity.deleteFollow(position);
				}
				// The press counts as consumed whenever the follow has a user, even one that isn't
				// the current user. With no stored id or no user it returns false.
				result = true;
			}
		}
		return result;
	}

}
