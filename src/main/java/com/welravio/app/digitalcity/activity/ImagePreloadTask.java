/*
 * Works through the shared MediaSelection paths from loadIndex onward. For each path it decodes a
 * bitmap, keeps it, and saves it under its file name.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;

import com.example.testpic.ImageFileSaver;
import com.example.testpic.MediaSelection;

import java.io.IOException;

class ImagePreloadTask implements Runnable {
    final AddLocalCityActivity activity;

    ImagePreloadTask(AddLocalCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // loadIndex advances only on success. A path that throws IOException is removed instead,
        // so the next path moves into the same index and the loop still ends.
        while (MediaSelection.loadIndex != MediaSelection.paths.size()) {
            try {
                String path = MediaSelection.paths.get(MediaSelection.loadIndex);
                Bitmap bitmap = MediaSelection.decodeBitmap(path);
                MediaSelection.bitmaps.add(bitmap);
                // The name is the text after the last slash, so a/b/c.jpg gives c.jpg.
                String name = path.substring(path.lastIndexOf("/") + 1);
                ImageFileSaver.saveImage(bitmap, "" + name);
                MediaSelection.loadIndex++;
            } catch (IOException e) {
                MediaSelection.paths.remove(MediaSelection.loadIndex);
                e.printStackTrace();
            }
        }

    }
}
