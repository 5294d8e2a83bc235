/*
 * Background loop that decodes each path in MediaSelection.paths from loadIndex onward and appends
 * the bitmap to MediaSelection.bitmaps. It saves a copy under the path's last segment and posts
 * code 1 to the adapter's handler after each image.
 */
package com.example.testpic;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.IOException;

class ImageLoadRunnable implements Runnable {
	final PublishedActivity.MediaGridAdapter adapter;

	ImageLoadRunnable(PublishedActivity.MediaGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		while (MediaSelection.loadIndex != MediaSelection.paths.size()) {
			try {

				String path = MediaSelection.paths
						.get(MediaSelection.loadIndex);
				Bitmap bm = MediaSelection.decodeBitmap(path);
				MediaSelection.bitmaps.add(bm);
				String newStr = path.substring(path.lastIndexOf("/") + 1,
						path.length());
				ImageFileSaver.saveImage(bm, "" + newStr);

				MediaSelection.loadIndex++;

				Message message = new Message();
				message.what = 1;
				adapter.refreshHandler.sendMessage(message);

			} catch (IOException e) {
				// On failure the path is removed instead of advancing loadIndex, so the next path
				// moves into this slot; for example, 3 paths with index 1 failing leave 2 paths,
				// and index 1 is tried again.
				MediaSelection.paths.remove(MediaSelection.loadIndex);
				e.printStackTrace();
			}
		}

		// Sent even when the loop ran zero times, so the tips text and grid update once loading
		// ends.
		Message message = new Message();
		message.what = 1;
		adapter.refreshHandler.sendMessage(message);
	}
}
