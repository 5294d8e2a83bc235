// Small working replacement for the multipart file uploader the app runs beside Volley, written from its callers.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Uploads files as multipart/form-data POSTs: text fields id, name and type (when given) and the
 * file as the part "file", named name. An answer in 2xx whose JSON status, if any, is "success"
 * counts as uploaded. Listeners are called on the main thread. Call a(...), a() and reset() from
 * the main thread.
 */
public class v {
    private static final int WORKERS = 2;

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<HttpURLConnection> running = new HashSet<HttpURLConnection>();
    /** Uploads started before the last a() or reset() no longer call back. */
    private int generation;

    public v() {
        executor = new ThreadPoolExecutor(WORKERS, WORKERS, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "upload-worker");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Told once whether a file was uploaded: a() yes, b() no. */
    public interface b_2 {
        void a();

        void b();
    }

    /** Also told the progress of the upload in percent. */
    public interface c_2 extends b_2 {
        void a(int progress);
    }

    public void a(final String url, final String filePath, final b_2 listener, final String id,
                  final String name, final String type) {
        final int startedIn = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean uploaded = upload(url, filePath, listener, id, name, type, startedIn);
                deliver(startedIn, new Runnable() {
                    @Override
                    public void run() {
                        if (uploaded) {
                            listener.a();
                        } else {
                            listener.b();
                        }
                    }
                });
            }
        });
    }

    /** Cancels the uploads under way: their connections are closed and they no longer call back. */
    public void a() {
        reset();
        synchronized (running) {
            for (HttpURLConnection connection : running) {
                connection.disconnect();
            }
            running.clear();
        }
        executor.getQueue().clear();
    }

    /** Starts afresh: uploads started before no longer call back. */
    public void reset() {
        generation++;
    }

    private void deliver(final int startedIn, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (startedIn == generation) {
                    callback.run();
                }
            }
        });
    }

    private boolean upload(String url, String filePath, final b_2 listener, String id, String name,
                           String type, int startedIn) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        if (name == null) {
            name = file.getName();
        }
        String boundary = "----upload" + System.nanoTime();
        StringBuilder head = new StringBuilder();
        appendField(head, boundary, "id", id);
        appendField(head, boundary, "name", name);
        appendField(head, boundary, "type", type);
        String mime = URLConnection.guessContentTypeFromName(name);
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(name)
                .append("\"\r\n")
                .append("Content-Type: ").append(mime != null ? mime : "application/octet-stream")
                .append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        long fileLength = file.length();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            synchronized (running) {
                running.add(connection);
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                out.write(headBytes);
                byte[] buffer = new byte[8192];
                long sent = 0;
                int lastPercent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    sent += count;
                    final int percent = (int) (sent * 100 / Math.max(1, fileLength));
                    if (percent != lastPercent && listener instanceof c_2) {
                        lastPercent = percent;
                        deliver(startedIn, new Runnable() {
                            @Override
                            public void run() {
                                ((c_2) listener).a(percent);
                            }
                        });
                    }
                }
                out.write(tailBytes);
            } finally {
                in.close();
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream answer = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = new String(ab.readAll(answer), java.nio.charset.StandardCharsets.UTF_8);
            return status >= 200 && status <= 299 && statusIsSuccess(body);
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                synchronized (running) {
                    running.remove(connection);
                }
                connection.disconnect();
            }
        }
    }

    private static void appendField(StringBuilder head, String boundary, String key, String value) {
        if (value == null) {
            return;
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    /** An answer that is a JSON object with a status must say "success". */
    private static boolean statusIsSuccess(String body) {
        try {
            JSONObject object = new JSONObject(body);
            return !object.has("status") || "success".equals(object.optString("status"));
        } catch (JSONException e) {
            return true;
        }
    }
}
