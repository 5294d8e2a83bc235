/*
 * Applies the reply to a like or unlike request on the newer summary screen. isLike is the
 * requested state. On a "success" reply, the favorite view's selection, the screen's liked flag
 * and a stored preference are all set to that state. The loading dialog is shown on start and
 * hidden on finish, and onFinish also warns on a "failure" status.
 */
package com.welravio.app.digitalcity.base;

import android.os.Build;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.PrefsHelper;

class LikeToggleCallback implements RequestCallback<Summary> {
    final BaseSummaryActivity_new activity;
    final boolean isLike;
    /**
     * Key prefix for the stored like flag: prefix "a" and summaryId 42 give the key "a42_like".
     */
    final String prefix;

    LikeToggleCallback(BaseSummaryActivity_new activity, boolean isLike, String prefix) {
        this.activity = activity;
        this.isLike = isLike;
        this.prefix = prefix;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onFinish(ProviderResult result) {
        // Uses the screen's isDestroyedFlag, not the version-based check that onSuccess applies.
        if(!activity.isDestroyedFlag()){
            activity.loadingDialog.dismiss();

            if (result.getStatus().equals("failure")) {
                Toast.makeText(activity, R.string.operater_error_check_net, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(Summary result) {
        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                activity.isDestroyed() : activity.destroyed6;
        if (!isDestroyed) {

            // A null reply changes nothing and shows no message.
            if (result != null) {
                if ("success".equals(result.getStatus())) {
                    // Only a like shows the favorite tip; an unlike succeeds without a message.
                    if (isLike) {
                        activity.favoriteLayout.setSelected(true);
                        activity.liked = true;
                        PrefsHelper.getInstance(activity).putBoolean(prefix
                                + activity.summaryId + "_like", true);
                        Toast.makeText(activity, R.string.favorite_tip, Toast.LENGTH_SHORT).show();
                    } else {
                        activity.favoriteLayout.setSelected(isLike);
                        activity.liked = false;
                        PrefsHelper.getInstance(activity).putBoolean(prefix
                                + activity.summaryId + "_like", false);
                    }
                } else {
                    // Any status other than "success" shows the server's own message text.
                    Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
