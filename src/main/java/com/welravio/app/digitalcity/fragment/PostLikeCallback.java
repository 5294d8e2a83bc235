/*
 * Handles the reply to a like request, showing the progress dialog on start. A successful
 * "success" reply updates the like at the captured position and records in preferences that this
 * user liked the item. Any other outcome toasts a network error.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.util.PrefsHelper;

class PostLikeCallback implements ResponseCallback<Summary> {

    final PostListContentFragment fragment;

    final int position;

    final String key;

    PostLikeCallback(PostListContentFragment fragment, int position, String key){
        this.fragment = fragment;
        this.position = position;
        this.key = key;
    }

    @Override
    public void onStart() {
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(RequestResult result, Summary bean) {
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.progressDialog.dismiss();
        if (result.isSuccess()) {
            if (bean.getStatus().equals("success")) {
                // The UI update runs before the preference write, using the Summary the server
                // returned.
                fragment.updateLike(bean, position);
                PrefsHelper prefs = PrefsHelper.getInstance(fragment.getActivity());
                String userId = prefs.getString("preference_user_id");
                // Remember that this user has liked the item
                prefs.putBoolean(userId + key + "_like", true);
            } else {
                Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
