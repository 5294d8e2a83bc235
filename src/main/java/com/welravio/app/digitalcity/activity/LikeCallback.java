/*
 * Request callback for liking a question. A progress dialog covers the request and a network
 * failure is reported. On success the current user's name is prepended to the activity's like
 * list, the list is redrawn from an array copy, and the like counter text goes up by one.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.PrefsHelper;

class LikeCallback implements RequestCallback<Summary> {
    final SummaryHfQuestionActivity activity;
    final PrefsHelper prefs;

    LikeCallback(SummaryHfQuestionActivity a, PrefsHelper p) {
        activity = a;
        prefs = p;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onFinish(ProviderResult t) {
        activity.progressDialog.dismiss();
        // Only the status string "failure" triggers the network-error toast, after the dialog has
        // been dismissed.
        if (t.getStatus().equals("failure")) {
            Toast.makeText(activity, R.string.operater_error_check_net,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Summary result) {
        if ("success".equals(result.getStatus())) {
            Toast.makeText(activity, "点赞成功", Toast.LENGTH_SHORT).show();
            User user = new User();
            user.setuName(prefs.getString("preference_user_name"));
            // Only the user name is set on the new entry; it goes to the front so the newest liker
            // is listed first.
            activity.likeUsers.add(0, user);
            int likeCount = activity.likeUsers.size();
            // showLikeUsers takes an array, so the list is copied in order; for example, three
            // likes give a three-element array with the new user at index 0.
            User[] users = new User[likeCount];
            for (int i = 0; i < likeCount; i++) {
                users[i] = activity.likeUsers.get(i);
            }
            activity.showLikeUsers(users);
            // Parses the current counter text, which must be an integer, and adds one.
            String count = String.valueOf(Integer.valueOf(activity.likeCountView.getText().toString()) + 1);
            activity.likeCountView.setText(count);
        } else {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
