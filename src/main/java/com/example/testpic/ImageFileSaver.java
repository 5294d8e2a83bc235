package com.example.testpic;

import android.graphics.Bitmap;
import android.os.Environment;

import com.welravio.app.digitalcity.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Keeps the reduced copies of the chosen images that are uploaded: each is stored in savePath
 * under the lowercased name of its original file, e.g. /sdcard/DCIM/IMG_01.JPG is saved as
 * savePath + "img_01.jpg".
 */
public class ImageFileSaver {
	public static String savePath = Environment.getExternalStorageDirectory()
			+ "/zhihuijizhou/upload/";

	/** Creates the folder when it is missing. */
	public static void init() {
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Writes the bitmap as PNG when the name ends in ".png", else as JPEG, and returns the saved
	 * file's path, or null when it can't be written (the upload of that image then fails).
	 */
	public static String saveImage(Bitmap bitmap, String name) {
		init();
		String fileName = name.toLowerCase(Locale.getDefault());
		Bitmap.CompressFormat format = fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		File file = new File(savePath, fileName);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(format, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtils.logError("can't save " + file + ": " + e);
			return null;
		}
		return file.getPath();
	}
}
