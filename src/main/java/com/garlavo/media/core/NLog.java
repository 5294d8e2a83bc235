package com.garlavo.media.core;

import android.util.Log;

/**
 * The player's own log. The level is the one NeuPlayer.setLogLevel sets: 6 (the default) prints
 * warnings only, and any higher level prints debug lines as well.
 */
class NLog {

	private static volatile int sLevel = 6;

	static void setLevel(int level) {
		sLevel = level;
	}

	static void d(String tag, String message) {
		if (sLevel > 6) {
			Log.d(tag, message);
		}
	}

	static void w(String tag, String message) {
		Log.w(tag, message);
	}
}
