/*
 * Dispatches JPush broadcasts by action and acts only on a tapped notification; registration,
 * custom-message, notification-received, rich-push and connection-change broadcasts are just
 * logged. On a tap, the JSON extras must name an id, a type and a menuId. If the "apping"
 * preference is true, the type picks one of five summary screens, which receive the id and menuId.
 * Otherwise StartActivity opens with the whole push bundle. bundleToString builds the extras dump
 * for the first log line.
 */
package com.welravio.app.digitalcity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.debug.log.LogHelper;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryLocalCityActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收JPush推送广播的receiver
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d("DigitalCity", "title:" + bundle.getString("title"));
            Log.d("DigitalCity", "extras:" + extrasStr);
            // Empty extras or the literal "{}" end handling here, so such a tap opens no screen at
            // all, not even StartActivity.
            if (!TextUtils.isEmpty(extrasStr) && !extrasStr.equals("{}")) {
                // A never-written "apping" key reads as false and sends the tap to StartActivity.
                if (PrefsHelper.getInstance(context).getBooleanOrDefault("apping", false)) {
                    LogHelper.log(PrefsHelper.getInstance(context).getBoolean("apping"));
                    JSONObject json = null;
                    String id = null;
                    String type = null;
                    String menuId = null;
                    // getString throws when a key is missing, and the catch leaves every later
                    // variable null, so the null check below drops the tap. For example
                    // {"id":5,"type":"news"} gives id "5" and type "news", but menuId stays null
                    // and nothing opens; the numeric id itself is fine because getString converts
                    // it.
                    try {
                        json = new JSONObject(extrasStr);
                        id = json.getString("id");
                        type = json.getString("type");
                        menuId = json.getString("menuId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null && type != null && id != null && menuId != null) {
                        Intent intent2 = null;
                        Class<?> cls = null;
                        // Matching ignores case, so "News" and "NEWS" both open
                        // SummaryNewsActivity; any other type leaves cls null and the tap is
                        // dropped.
                        if (type.equalsIgnoreCase("news")) {//新闻类型
                            cls = SummaryNewsActivity.class;
                        } else if (type.equalsIgnoreCase("photo")) {//图片类型
                            cls = SummaryImageActivity.class;
                        } else if (type.equalsIgnoreCase("player")) {//视频类型
                            cls = SummaryVideoActivity_new.class;
                        } else if (type.equalsIgnoreCase("commodity")) {//商品类型
                            cls = SummaryCommodityActivity.class;
                        } else if (type.equalsIgnoreCase("localView")) {
                            cls = SummaryLocalCityActivity.class;
                        }

                        if (cls != null) {
                            intent2 = new Intent(context, cls);
                            intent2.putExtra("INTENT_KEY_PARAM", id);
                            intent2.putExtra("INTENT_KEY_MENU_ID", menuId);
                            // A receiver context has no task of its own, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }
                    }
                } else {
                    // The whole push bundle is copied, EXTRA_EXTRA included, and isPushContent is
                    // set to true, so StartActivity receives the same data the receiver got plus
                    // that flag.
                    Intent intent1 = new Intent(context, StartActivity.class);
                    intent1.putExtras(bundle);
                    intent1.putExtra("isPushContent", true);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra reads as false, so the log then reports false.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // The notification id is an int and the connection flag a boolean, so they use typed
        // getters. All other keys go through getString, which returns null for a value that isn't
        // a String, so such values print as null.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
