/*
 * Applies the reply to posting a comment on the newer summary screen, with the loading dialog
 * shown for the length of the request. A reply with content puts the new comment at the top of the
 * hot follows, keeps the list to five rows and scrolls down. Only a "success" status also updates
 * the count label and may trigger the sendComment credit action.
 */
package com.welravio.app.digitalcity.base;

import android.os.Handler;
import android.widget.Toast;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;

class NewSummaryCommentCallback implements RequestCallback<Summary> {

    final BaseSummaryActivity_new activity;

    NewSummaryCommentCallback(BaseSummaryActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onFinish(ProviderResult result) {

        activity.loadingDialog.dismiss();
        if (result.getStatus().equals("failure")) {
            Toast.makeText(activity, R.string.operater_error_check_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Summary summary) {
        //刷新评论区
        if (summary.getContent() != null) {
            String txt = summary.getContent().getFollowCount() + " 跟贴";
            // A null list means the hot section was never built, so showHotFollows builds it from
            // the reply.
            if (activity.hotFollows == null) {
                activity.showHotFollows(summary.getContent().getHotFollows());
            } else {
                // Takes the reply's first hot follow as the new comment, so that array must hold
                // at least one entry.
                activity.hotFollows.add(0, summary.getContent().getHotFollows()[0]);
                activity.followAdapter.notifyDataSetChanged();
                int size = activity.hotFollows.size();
                // Five rows plus the new one make six: the oldest is dropped to return to five,
                // and the more-comments link is enabled.
                if (size > 5) {
                    activity.hotFollows.remove(size - 1);
                    activity.moreCommentView.setClickable(true);
                    activity.moreCommentView.setText("更多评论  >>");
                }
            }
            // Posted to the handler so the scroll runs on a later loop pass, after the list
            // change.
            new Handler().post(new ScrollToBottomNewTask(this));
            if ("success".equals(summary.getStatus())) {
                Toast.makeText(activity, "评论成功，详情请点击右上角跟帖", Toast.LENGTH_SHORT).show();
                activity.followTextView.setText(txt);
                // As SummaryCommentCallback does; sendComment attached this screen to show the "+N".
                if (AppConstants.appType != 4 && AppConstants.appType != 6) {
                    CreditManager.getInstance().triggerAction("sendComment", activity);
                }
            } else {
                Toast.makeText(activity, summary.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
