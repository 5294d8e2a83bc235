/*
 * Keeps the static ScreenUtils.featherImage flag in step with Wi-Fi and the "wifi" preference.
 * Wi-Fi state broadcasts pass through with no effect. On a connectivity change with Wi-Fi absent
 * or disconnected, the flag becomes the opposite of the preference; while Wi-Fi is up it keeps its
 * previous value.
 */
package com.welravio.app.digitalcity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.debug.log.LogHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;

public class NetBroadCastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                case WifiManager.WIFI_STATE_DISABLED:

                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                default:
                    break;
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // A missing preference reads as false, so off Wi-Fi the flag then becomes true.
            boolean wifiOnly = prefs.getBoolean("wifi", false);

            NetworkInfo info_wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only DISCONNECTED counts; CONNECTING and other states leave the flag alone. With the
            // preference true and Wi-Fi off, featherImage becomes false.
            if (info_wifi == null || NetworkInfo.State.DISCONNECTED == info_wifi.getState()) {
                if (wifiOnly) {
                    ScreenUtils.featherImage =false;
                } else {
                    ScreenUtils.featherImage = true;
                }
                LogHelper.log("Feath image change to =" + ScreenUtils.featherImage);
            }
        }
    }
}
