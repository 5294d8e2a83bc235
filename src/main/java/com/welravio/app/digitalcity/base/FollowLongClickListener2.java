/*
 * Long-press handler for the newer screen's hot follow list that offers deletion only for follows
 * written by the logged-in user.
 */
package com.welravio.app.digitalcity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.util.PrefsHelper;

class FollowLongClickListener2 implements AdapterView.OnItemLongClickListener {

    final BaseSummaryActivity_new activity;


    FollowLongClickListener2(BaseSummaryActivity_new activity) {
        this.activity = activity;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final String user_id = PrefsHelper.getInstance(activity).getString("preference_user_id");
        // With no stored user id nobody is logged in, so returning false leaves the long press
        // unconsumed.
        if (TextUtils.isEmpty(user_id)) {
            return false;
        }

        // Assumes list row positions map one-to-one onto hotFollows.
        FollowItem item = activity.hotFollows.get(position);
        User user = item.getUser();
        if (user == null) {
            return false;
        }
        String id_follow = user.getuid();
        if (!TextUtils.isEmpty(id_follow) && id_follow.equals(user_id)) {
            activity.confirmDeleteFollow(position);
        }


        // Any long press on a follow that has a user is consumed, even when it belongs to someone
        // else and no dialog opens.
        return true;
    }
}
