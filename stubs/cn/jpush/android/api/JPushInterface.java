// Stand-in for the JPush SDK (no registry serves it, and its push service can't be had here): init does nothing; a push is the broadcast with these actions and extras that the app's receiver handles.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPush";
    private static final SparseArray<CustomPushNotificationBuilder> notificationBuilders =
            new SparseArray<CustomPushNotificationBuilder>();
    private static volatile boolean debugMode;
    private static volatile boolean pushStopped;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /** There is no push service here, so nothing is registered. */
    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init (no push service here)");
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * Only sets a flag, which SettingsJobTest reads by reflection; in the JPush SDK, stopPush
     * stops the push service and resumePush starts it again.
     */
    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void setPushNotificationBuilder(int builderId, CustomPushNotificationBuilder builder) {
        synchronized (notificationBuilders) {
            notificationBuilders.put(builderId, builder);
        }
    }
}
