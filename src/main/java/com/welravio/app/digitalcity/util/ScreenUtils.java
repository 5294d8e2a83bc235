package com.welravio.app.digitalcity.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Screen size and density, storage state and the identity of this device.
 */
public class ScreenUtils {

    /**
     * Whether images are fetched; turned off on mobile networks when the user asks for wifi only.
     */
    public static boolean featherImage = true;

    private ScreenUtils() {
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    public static float getDensity(Activity activity) {
        return getMetrics(activity).density;
    }

    public static float getScale(Activity activity) {
        return getDensity(activity);
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardMounted();
    }

    /**
     * The telephony device id, or the Android id when there is none or it may not be read.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * The code that tells this device apart in votes: its device id.
     */
    public static String getChannelCode(Context context) {
        return getDeviceId(context);
    }

    /**
     * The id of this client, as sent with votes: its device id.
     */
    public static String getClientId(Context context) {
        return getDeviceId(context);
    }
}
