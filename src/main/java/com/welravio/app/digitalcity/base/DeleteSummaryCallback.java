/*
 * Handles the reply to a follow deletion on the older summary screen, using progressDialog,
 * followButton, followItems and moreCommentText. The dialog shows on start and hides on finish. A
 * "success" status replaces the hot follows and refreshes the count label and the link. No UI is
 * touched after the screen is destroyed.
 */
package com.welravio.app.digitalcity.base;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;

import java.util.Arrays;

class DeleteSummaryCallback implements RequestCallback<Summary> {

    final BaseSummaryActivity activity;

    DeleteSummaryCallback(BaseSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onFinish(ProviderResult result) {
        // KITKAT and newer use the platform isDestroyed; older devices fall back to the screen's
        // isDestroyed field.
        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                activity.isDestroyed() : activity.isDestroyed;
        if (!isDestroyed) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Summary result) {
        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                activity.isDestroyed() : activity.isDestroyed;
        if (!isDestroyed) {
            if (result.getStatus().equals("success")
                    ) {
                Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
                if (activity.followButton != null) {
                    activity.followButton.setText(result.getContent().getFollowCount() + " 跟贴");
                }
                activity.followItems.clear();
                // The server's hot follows replace the old ones in the same list object that the
                // adapter then redraws.
                activity.followItems.addAll(Arrays.asList(result.getContent().getHotFollows()));
                activity.followAdapter.notifyDataSetChanged();
                // An empty reply hides the whole hot follow section, and this callback never shows
                // it again.
                if ( activity.followItems.size() == 0) {
                    activity.hotFollowLayout.setVisibility(View.GONE);
                }
                // With 5 or fewer follows there is nothing more to open, so the link text is
                // cleared and clicks are disabled.
                if (result.getContent().getFollowCount() <= 5) {
                    activity.moreCommentText.setClickable(false);
                    activity.moreCommentText.setText("");
                }
            } else {
                Toast.makeText(activity, R.string.delete_faliure, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
