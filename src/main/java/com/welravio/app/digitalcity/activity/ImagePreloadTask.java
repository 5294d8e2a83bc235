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
        // Loops until the static index reaches the path count; the index advances only on success.
        while (MediaSelection.index != MediaSelection.paths.size()) {
            try {
                String path = MediaSelection.paths.get(MediaSelection.index);
                Bitmap bitmap = MediaSelection.loadBitmap(path);
                MediaSelection.bitmaps.add(bitmap);
                // A path "/a/b/c.jpg" is saved as "c.jpg".
                String name = path.substring(path.lastIndexOf("/") + 1);
                ImageFileSaver.save(bitmap, "" + name);
                MediaSelection.index++;
            } catch (IOException e) {
                // The failed path is removed, so the same index then holds the next path.
                MediaSelection.paths.remove(MediaSelection.index);
                e.printStackTrace();
            }
        }

    }
}
