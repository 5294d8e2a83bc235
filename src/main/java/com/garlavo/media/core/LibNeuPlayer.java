// Plain stand-in for the native NeuPlayer library (no native decoder here): nothing is loaded, playback is handed on to android.media.MediaPlayer through UniformPlayer, and the native-only queries answer "not available".
package com.garlavo.media.core;

import android.content.Context;

public class LibNeuPlayer {

	private static volatile Context sApplicationContext;

	/**
	 * Keeps the application context, which the platform player needs for sources with request
	 * headers. There is no native library to load, so this always succeeds.
	 */
	public static boolean loadLibrary(Context context) {
		if (context != null) {
			sApplicationContext = context.getApplicationContext();
		}
		return true;
	}

	static Context getApplicationContext() {
		return sApplicationContext;
	}

	public static boolean init() {
		return true;
	}

	public static void jni_term() {
	}

	public static void jni_test(int mode, String arguments) {
	}

	/**
	 * Decoder black lists only apply to the native decoder; the platform player picks its own.
	 */
	public static void addOMXBlacklist(String model) {
	}

	public static void addModelBlacklist(String model, String options) {
	}

	/**
	 * Media probing needs the native demuxer: null means no information.
	 */
	public static byte[] jni_getMediaInfo(String dataSource) {
		return null;
	}

	/**
	 * Key generation needs the native DRM module: the empty answer makes generateKeyData return
	 * null.
	 */
	public static String jni_generateKeyData(String publicKeyLocation) {
		return "";
	}

	public static void jniSetLogLevel(int level) {
	}

	public static void jni_clearGlobalCookies() {
	}

	public static void jni_setLicense(String license) {
	}

	public static void enableJavaVideoPlayer(boolean enable) {
	}

	public static void initHttps(int certificateResource) {
	}

	/**
	 * Frame snapshots need the native decoder: a snapshot handle is never processed, so
	 * NeuPlayer.extractFrameFromFile returns null.
	 */
	public static long snapCreate(String dataSource, long milliSecond, int maxWidth, int maxHeight) {
		return 0;
	}

	public static boolean snapProcess(long handle) {
		return false;
	}

	public static byte[] snapGetData(long handle) {
		return null;
	}

	public static int[] snapGetRealWidthAndHeight(long handle) {
		return new int[] {0, 0};
	}

	public static void snapDestroy(long handle) {
	}
}
