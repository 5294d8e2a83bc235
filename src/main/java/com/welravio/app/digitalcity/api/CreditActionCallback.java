/*
 * Handles the server's reply to one credit action, and only a successful reply counts. For
 * onceByDay items it then stores today's flag for that action, so a failed send is tried again on
 * the next trigger that day. It then reports the item's addCount.
 */
package com.welravio.app.digitalcity.api;

import android.content.Context;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.activity.MainActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.credit.CreditItem;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.util.PrefsHelper;

class CreditActionCallback implements ResponseCallback<ResultBean> {
    final CreditManager outer;
    final CreditItem item;
    final Context context;

    CreditActionCallback(CreditManager creditManager, CreditItem item, Context context) {
        this.outer = creditManager;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(RequestResult result, ResultBean response) {
        if (result.isSuccess()) {
            // The key is today's date from getTodayKey followed by the action type, the same key
            // triggerAction checks before sending.
            if (item.getType().equals("onceByDay")) {
                PrefsHelper
                        .getInstance(context)
                        .putBoolean(
                                outer.getTodayKey() + item.getActionType(),
                                true);
            }
            // With no listener attached, nothing is reported when AppConstants.appType is 4
            // or 6.
            if (outer.listener != null) {
                outer.listener.onCreditAdded(item.getAddCount());
            } else {
                if (AppConstants.appType != 4 && AppConstants.appType != 6) {
                    MainActivity ma = new MainActivity();
                    ma.onCreditAdded(item.getAddCount());
                }
            }
        }
    }
}
