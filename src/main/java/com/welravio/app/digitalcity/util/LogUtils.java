/*
 * Thin wrappers over android.util.Log: one logs debug text under a tag the caller gives, and the
 * others log debug, error or warning text under the fixed tag "DigitalCity".
 */
package com.welravio.app.digitalcity.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void logWithTag(String tag, String message){
        Log.d(tag, message);
    }
	
	public static void logDebug(String message) {
		Log.d("DigitalCity", message);
	}

	public static void logError(String message) {
		Log.e("DigitalCity", message);
	}
	
	public static void logWarning(String message) {
		Log.w("DigitalCity", message);
	}
}
