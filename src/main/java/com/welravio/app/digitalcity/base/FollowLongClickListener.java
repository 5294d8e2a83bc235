/*
 * Long press on a follow item of BaseSummaryActivity offers deletion only when the item author's
 * uid equals the stored user id.
 */
package com.welravio.app.digitalcity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.util.PrefsHelper;

class FollowLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final BaseSummaryActivity activity;
    FollowLongClickListener(BaseSummaryActivity summaryactivity) {
        activity = summaryactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Returns false, leaving the press unconsumed, when no user id is stored or the item has
        // no user. Any item with a user consumes the press, even one written by someone else.
        boolean flag = false;
        String userId = PrefsHelper.getInstance(activity).getString("preference_user_id");
        if(!TextUtils.isEmpty(userId))
        {
            // The adapter position is used directly as the index into followItems, with no header
            // offset.
            FollowItem followItem = activity.followItems.get(i);
            User user = followItem.getUser();
            if(user != null)
            {
                String fromuid = user.getuid();

                if(!TextUtils.isEmpty(fromuid) && fromuid.equals(userId))
                    activity.showDeleteConfirm(i);
                flag = true;
            }
        }
        return flag;
    }
}
