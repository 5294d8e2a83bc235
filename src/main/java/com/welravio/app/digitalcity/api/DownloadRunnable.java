/*
 * Downloads the APK from upgradeUrl into a cache folder on external storage, named after the
 * app_name1 string, and records the file's path in apkPath for installApk. It writes progress,
 * reads cancelRequested and posts messages to the AppUpdater's handler. Installation starts only
 * after the finished message reaches the handler's thread.
 */
package com.welravio.app.digitalcity.api;

import android.os.Environment;

import com.welravio.app.digitalcity.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs on a background thread. Results reach the UI only through handler messages 1, 2 and 3
 * (the download failed).
 */
class DownloadRunnable implements Runnable {
    final AppUpdater outer;

    DownloadRunnable(AppUpdater appUpdater) {
        this.outer = appUpdater;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream ins = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(outer.upgradeUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // getContentLength is -1 when the server sends no length; progress then stays at its
            // last value.
            int length = conn.getContentLength();
            ins = conn.getInputStream();


            File apkFile;

            // Without mounted external storage nothing is downloaded and no message is sent.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/Android/cache/" + outer.activity.getResources().getString(R.string.app_name1));
                if (!file.exists()) {
                    file.mkdirs();
                }

                apkFile = new File(file, outer.activity.getResources().getString(R.string.app_name1) + ".apk");

                // apk文件的绝对路径
                outer.apkPath = apkFile.getAbsolutePath();

                outputStream = new FileOutputStream(apkFile);

                byte[] buf = new byte[1024];
                int total = 0;
                while (true) {

                    int len = ins.read(buf);
                    // End of stream returns -1; max keeps it from lowering total.
                    total += Math.max(len, 0);
                    if (length > 0) {
                        // The float division avoids integer truncation: 512 of 2048 bytes gives
                        // 0.25 times 100, so 25.
                        outer.progress = (int) (((float) total / length) * 100);
                    }

                    // 更新进度条
                    outer.handler.sendEmptyMessage(1);

                    // Any read that returns no bytes ends the loop, and message 2 then starts
                    // installApk on the handler's thread.
                    if (len > 0) {
                        outputStream.write(buf, 0, len);
                    } else {
                        // 下载完成
                        outer.handler.sendEmptyMessage(2);
                        break;
                    }

                    // Cancel is checked only after a chunk is written, so one more chunk may land;
                    // a cancelled download never sends message 2.
                    if (outer.cancelRequested) {
                        break;
                    }
                }

                // 关闭输入输出流
                outputStream.close();
                ins.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            outer.handler.sendEmptyMessage(3);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outer.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            outer.handler.sendEmptyMessage(3);
        } finally {
            // The streams may already be closed above; closing again here covers the exception
            // paths.
            closeQuietly(outputStream);
            closeQuietly(ins);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
