/*
 * Request callback for posting a reply on the question screen. A progress dialog covers the
 * request, and a network failure is reported. On success the posted text is inserted as a new item
 * at the top of the activity's reply list, which keeps at most three entries, and the reply
 * counter text goes up by one.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.PrefsHelper;

class CommentPostCallback implements RequestCallback<Summary> {
    final SummaryHfQuestionActivity activity;
    final String content;

    CommentPostCallback(SummaryHfQuestionActivity a, String c) {
        activity = a;
        content = c;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onFinish(ProviderResult t) {
        activity.progressDialog.dismiss();
        // Only the literal status "failure" produces the network-error toast; the dialog is
        // dismissed before the check in every case.
        if (t.getStatus().equals("failure")) {
            Toast.makeText(activity, R.string.operater_error_check_net,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Summary result) {
        // Any status other than "success", including null, shows the server's message instead.
        if ("success".equals(result.getStatus())) {
            Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
            PrefsHelper prefs = PrefsHelper.getInstance(activity);

            // The new item is built locally from the stored user name and avatar, so it appears
            // without reloading the list; its date is a fixed "just now" label.
            FollowItem followItem = new FollowItem();
            followItem.setType("text");
            User user = new User();
            user.setuName(prefs.getString("preference_user_name"));
            user.setuHead(prefs.getString("preference_users_face_url"));
            followItem.setUser(user);
            followItem.setContent(content);
            followItem.setDate("刚刚");

            // With no list yet, the item is shown through showFollowItems as a one-element array;
            // otherwise it is prepended to the existing list.
            if (activity.followItems == null) {
                FollowItem[] followItems = new FollowItem[1];
                followItems[0] = followItem;
                activity.showFollowItems(followItems);
            } else {
                activity.followItems.add(0, followItem);
                // Caps the list at three entries. For example, three items plus the new one gives
                // four, so index 3 (the oldest) is dropped and the all-replies view becomes
                // visible.
                if (activity.followItems.size() > 3) {
                    activity.followItems.remove(3);
                    activity.allReplyView.setVisibility(View.VISIBLE);
                }
            }
            activity.followAdapter.notifyDataSetChanged();
            // The count is parsed from the view's current text, so that text must be a plain
            // integer; for example "5" becomes "6".
            String replyCount = String.valueOf(Integer.valueOf(activity.replyCountView.getText().toString()) + 1);
            activity.replyCountView.setText(replyCount);
        } else {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
