/*
 * Process-wide manager for credit rewards. init loads the list of credit items from the th.jx.app
 * config URL, and CreditCallback stores them by action type. triggerAction looks up an action and
 * skips it when the user is not logged in or a once-a-day item was already credited today.
 * Otherwise it posts the action to the server, and CreditActionCallback records the day and
 * notifies the listener. init must run after the config is fetched and before triggerAction, which
 * does nothing while the map is null or empty.
 */
package com.welravio.app.digitalcity.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.credit.Credit;
import com.welravio.app.digitalcity.bean.credit.CreditItem;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CreditManager {
    private RequestQueue requestQueue;
    private Map<String, CreditItem> creditItems;

    private static CreditManager instance;
    CreditListener listener;

    /**
     * The context must implement CreditListener, or the cast throws ClassCastException.
     */
    public void attachListener(Context context){
        this.listener = (CreditListener) context;
    }

    private CreditManager() {
    }

    public static CreditManager getInstance() {
        if (instance == null) {
            instance = new CreditManager();
        }
        return instance;
    }

    /**
     * Clearing instance makes the next getInstance build a fresh manager that needs init again.
     */
    public void reset() {
        this.requestQueue = null;
        this.creditItems = null;
        instance = null;
    }

    public void init() {
        creditItems = new HashMap<String, CreditItem>();

        requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        loadCredits(requestQueue);
    }

    private void loadCredits(RequestQueue requestQueue) {
        JsonRequester<Credit> requester = new JsonRequester<Credit>();
        requester.setListener(new CreditCallback(this));
        String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");

        requester.post(requestQueue, baseUrl,
                JsonRequester.buildParams("json", ImageUrlBuilder.buildCreditListParams()),
                Credit.class);
    }


    /**
     * A later item with the same action type replaces the earlier one; a null content only logs an
     * error.
     */
    void storeCredits(Credit credit) {
        if (credit.getContent() == null) {
            LogUtils.logError("init Credit Map error");
        } else {
            for (CreditItem item : credit.getContent().getItems()) {
                creditItems.put(item.getActionType(), item);
            }
        }
    }

    public void triggerAction(String actionType, Context context) {
        if (PrefsHelper.getInstance(context).getBoolean(
                "preference_key_is_login")) {
            LogUtils.logDebug("Send Action, type=" + actionType);
            // Null before init and empty until the list arrives, so actions triggered that early
            // are dropped without notice.
            if (creditItems != null && creditItems.size() != 0) {
                CreditItem item = creditItems.get(actionType);
                if (item == null) {
                    LogUtils.logError("Credit not find this type..."
                            + actionType);
                    return;
                }

                if (item.isToServer()) {
                    if (item.getType().equals("onceByDay")) {
                        // Once-a-day items are sent only while today's flag is unset; the flag is
                        // written only after the server accepts.
                        boolean b = PrefsHelper.getInstance(context)
                                .getBoolean(getTodayKey() + actionType);
                        if (!b) {
                            sendCreditToServer(item, context);
                        }
                    } else {
                        sendCreditToServer(item, context);
                    }
                } else {
                    handleLocalCredit(item, context);
                }
            }
        }
    }

    private void sendCreditToServer(CreditItem item, Context context) {
        JsonRequester<ResultBean> requester =
                new JsonRequester<ResultBean>();
        requester.setListener(new CreditActionCallback(this, item, context));
        String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");

        // The user id read from preferences goes into the request params along with the item.
        String userId = PrefsHelper.getInstance(context).getString(
                "preference_user_id");

        requester.post(requestQueue, baseUrl,
                JsonRequester.buildParams("json", ImageUrlBuilder.buildCreditActionParams(item, userId)),
                ResultBean.class);
    }


    private void handleLocalCredit(CreditItem item, Context context) {
    }

    /**
     * Formats the local date as yyyy/MM/dd, so once-a-day flags change key at local midnight.
     */
    final String getTodayKey() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
                .format(new Date());
    }

    public interface CreditListener{
        public void onCreditAdded(int addCount);
    }
}
