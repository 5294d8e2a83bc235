// Small working replacement for a download library that no registry serves, written from the app's callers: downloads over HTTP on a worker thread, resuming a partial file, and reports on the main looper.
package com.download.fetch.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileFetch {

    private static final String TAG = "FileFetch";
    private static final int BUFFER_SIZE = 16 * 1024;
    private static final long PROGRESS_STEP = 64 * 1024;

    public interface FetchListener {
        void onProgress(String downloadFile, long downloadSize, long totalSize);

        void onComplete(String downloadFile);
    }

    private final FetchRequest request;
    private final String filePath;
    private final File targetFile;
    private final Handler mainHandler;
    private volatile FetchListener fetchListener;
    private volatile boolean stopped;
    private Thread worker;

    public FileFetch(FetchRequest request) throws IOException {
        if (request == null || request.url == null || request.directory == null || request.fileName == null) {
            throw new IOException("incomplete fetch request");
        }
        File directory = new File(request.directory);
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        this.request = request;
        this.filePath = request.getFilePath();
        this.targetFile = new File(filePath);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setFetchListener(FetchListener listener) {
        this.fetchListener = listener;
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileFetch");
        worker.start();
    }

    public void stopFetch() {
        stopped = true;
    }

    private void download() {
        HttpURLConnection connection = null;
        RandomAccessFile output = null;
        InputStream input = null;
        try {
            long existing = targetFile.exists() ? targetFile.length() : 0;
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (status == 416 && existing > 0) {
                // The server has nothing past what is on disk: the file is already whole.
                reportProgress(existing, existing);
                reportComplete();
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                Log.w(TAG, "download of " + request.url + " failed with HTTP " + status);
                return;
            }
            long downloaded = status == HttpURLConnection.HTTP_PARTIAL ? existing : 0;
            long length = connection.getContentLength();
            long total = length >= 0 ? downloaded + length : -1;
            output = new RandomAccessFile(targetFile, "rw");
            output.setLength(downloaded);
            output.seek(downloaded);
            input = connection.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long lastReported = downloaded;
            int read;
            while (!stopped && (read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                downloaded += read;
                if (downloaded - lastReported >= PROGRESS_STEP) {
                    lastReported = downloaded;
                    reportProgress(downloaded, total >= 0 ? total : downloaded);
                }
            }
            if (stopped) {
                return;
            }
            reportProgress(downloaded, total >= 0 ? total : downloaded);
            reportComplete();
        } catch (IOException e) {
            Log.w(TAG, "download of " + request.url + " failed", e);
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (this) {
                worker = null;
            }
        }
    }

    private void reportProgress(final long downloadSize, final long totalSize) {
        final String path = filePath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FetchListener listener = fetchListener;
                if (listener != null && !stopped) {
                    listener.onProgress(path, downloadSize, totalSize);
                }
            }
        });
    }

    private void reportComplete() {
        final String path = filePath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FetchListener listener = fetchListener;
                if (listener != null && !stopped) {
                    listener.onComplete(path);
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
