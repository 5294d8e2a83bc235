package com.garlavo.media.core;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Helpers for NeuPlayer and the subtitle render.
 */
class Util {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * -1 when the text is not a number.
	 */
	static int String2int(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static boolean isHLSDataSource(String dataSource) {
		return pathOf(dataSource).endsWith(".m3u8");
	}

	static boolean isDASHDataSource(String dataSource) {
		return pathOf(dataSource).endsWith(".mpd");
	}

	static boolean isRTMPDataSource(String dataSource) {
		return dataSource != null && dataSource.toLowerCase(Locale.US).startsWith("rtmp");
	}

	/**
	 * The lower-case source without its query or fragment, for example
	 * "http://host/a/index.m3u8?token=1" gives "http://host/a/index.m3u8".
	 */
	private static String pathOf(String dataSource) {
		if (dataSource == null) {
			return "";
		}
		String path = dataSource.toLowerCase(Locale.US);
		int end = path.length();
		int query = path.indexOf('?');
		int fragment = path.indexOf('#');
		if (query != -1) {
			end = query;
		}
		if (fragment != -1 && fragment < end) {
			end = fragment;
		}
		return path.substring(0, end);
	}

	/**
	 * Packs RGBA bytes (4 per pixel) into ARGB ints for Bitmap.createBitmap.
	 */
	static void convertRGBA2ARGB(int width, int height, byte[] rgba, int[] argb) {
		int pixels = Math.min(width * height, Math.min(argb.length, rgba.length / 4));
		for (int i = 0, j = 0; i < pixels; i++, j += 4) {
			int r = rgba[j] & 0xFF;
			int g = rgba[j + 1] & 0xFF;
			int b = rgba[j + 2] & 0xFF;
			int a = rgba[j + 3] & 0xFF;
			argb[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
	}

	static String byteArray2String(byte[] data, int length) {
		return new String(data, 0, Math.min(length, data.length), UTF_8);
	}
}
