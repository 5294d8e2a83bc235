package com.example.testpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The images chosen for a post, shared by the publish screens and the album picker: the chosen
 * file paths in order, the bitmaps decoded so far (bitmaps.get(i) belongs to paths.get(i)), the
 * index of the next path to decode, and the most images a post may hold.
 */
public class MediaSelection {
	/** Longest side, in pixels, of a decoded bitmap. */
	private static final int MAX_SIDE = 1000;

	public static List<String> paths = new ArrayList<String>();
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static int loadIndex = 0;
	private static int maxCount = 9;

	public static int getMaxCount() {
		return maxCount;
	}

	public static void setMaxCount(int count) {
		maxCount = count;
	}

	/**
	 * Decodes the image file at reduced size, halving until its longer side is at most MAX_SIDE.
	 * Throws IOException when the file can't be read or isn't an image.
	 */
	public static Bitmap decodeBitmap(String path) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(new File(path));
		try {
			BitmapFactory.decodeStream(in, null, bounds);
		} finally {
			in.close();
		}
		int sampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		in = new FileInputStream(new File(path));
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		return bitmap;
	}
}
