/*
 * Callback for a like request from BaseSummaryActivity. onStart shows the progress dialog,
 * onFinish hides it and reports failures, and onSuccess updates the like icon, the in-memory flag
 * and the stored preference.
 */
package com.welravio.app.digitalcity.base;

import android.os.Build;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.PrefsHelper;

class LikeResultCallback implements RequestCallback<Summary> {
    final BaseSummaryActivity activity;
    final boolean liked;
    final String userId;

    LikeResultCallback(BaseSummaryActivity summaryactivity, boolean flag, String s) {
        activity = summaryactivity;
        liked = flag;
        userId = s;
    }

    @Override
    public void onStart()
    {
        activity.progressDialog.show();
    }



    @Override
    public void onFinish(ProviderResult providerresult)
    {
        // The dialog is touched only while the activity is alive, and a "failure" status gets a
        // short network-error toast.
        if(!activity.isDestroyed()) {

            activity.progressDialog.dismiss();
            if(providerresult.getStatus().equals("failure"))
                Toast.makeText(activity,R.string.operater_error_check_net,0).show();
        }

    }



    @Override
    public void onSuccess(Summary summary)
    {
        // On SDK 19 and above the platform isDestroyed check is used; below that, the activity's
        // own destroyed field.
        if(Build.VERSION.SDK_INT >= 19 ?  !activity.isDestroyed()  : !activity.destroyed) {

            if(summary!=null) {
                // Only a "success" status changes state, and the stored key is user id + summary
                // id + "_like", the format BaseSummaryActivity_new reads on open. Any other status
                // shows the server message, and a null summary is ignored.
                if ("success".equals(summary.getStatus())) {
                    if (liked) {
                        activity.likeButton.setImageResource(R.drawable.chat_like_sel);
                        activity.liked = true;
                        PrefsHelper.getInstance(activity).putBoolean(userId+ activity.summaryId+"_like",true);
                    } else {
                        activity.likeButton.setImageResource(R.drawable.chat_like_dark);
                        activity.liked = false;
                        PrefsHelper.getInstance(activity).putBoolean(userId+ activity.summaryId+"_like",false);
                    }
                } else {
                    Toast.makeText(activity, summary.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
