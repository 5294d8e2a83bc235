// Small working replacement for Volley's HTTP stack (HttpURLConnection), written from the app's callers.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends one request over HttpURLConnection and reads the whole answer. Runs on a worker thread.
 */
public class ab {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    private final String userAgent;

    /** @param userAgent the User-Agent header, see {@link Volley#b(android.content.Context)} */
    public ab(String userAgent) {
        this.userAgent = userAgent;
    }

    public NetworkResponse perform(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Both timeouts are fixed here, while Volley's HurlStack takes them from the request's
            // timeout.
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Only POST gets a body and every other method code is sent as GET, whereas HurlStack
            // also handles PUT, DELETE, HEAD and PATCH; the request's own headers are never set on
            // the connection either.
            if (request.getMethod() == 1) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in), connection.getContentType(), freshUntil(connection));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Until when the answer may be served from the cache: now plus Cache-Control's max-age, or
     * without Cache-Control, plus the time from Date to Expires. 0 when they give no time, -1
     * when Cache-Control says no-cache or no-store.
     */
    static long freshUntil(HttpURLConnection connection) {
        long now = System.currentTimeMillis();
        String control = connection.getHeaderField("Cache-Control");
        if (control == null) {
            long date = connection.getDate();
            long expires = connection.getExpiration();
            return date > 0 && expires >= date ? now + expires - date : 0;
        }
        if (control.contains("no-cache") || control.contains("no-store")) {
            return -1;
        }
        Matcher maxAge = MAX_AGE.matcher(control);
        return maxAge.find() ? now + Long.parseLong(maxAge.group(1)) * 1000 : 0;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
