// Small working replacement for Volley's NetworkResponse, written from the app's callers.
package com.android.volley;

/**
 * The raw answer to a request: status, body, the Content-Type header, and until when its cache
 * headers let it be served again (0 for not at all, -1 for not to be kept).
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final String contentType;
    public final long freshUntil;

    public NetworkResponse(int statusCode, byte[] data, String contentType, long freshUntil) {
        this.statusCode = statusCode;
        this.data = data;
        this.contentType = contentType;
        this.freshUntil = freshUntil;
    }

    /** The charset named in Content-Type, else UTF-8 (the encoding of JSON). */
    public String charset() {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    public String asString() {
        try {
            return new String(data, charset());
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(data, java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
