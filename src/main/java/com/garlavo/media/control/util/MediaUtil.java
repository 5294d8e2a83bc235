package com.garlavo.media.control.util;

import android.content.Context;
import android.media.AudioManager;

import com.garlavo.media.control.MultiCDNBytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaUtil {

    /**
     * True for sources on this device: no scheme, or file, content, asset or resource URIs.
     */
    public static boolean isLocalDataSource(URI uri) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return true;
        }
        scheme = scheme.toLowerCase(Locale.US);
        return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)
                || "asset".equals(scheme);
    }

    public static boolean isM3u8DataSource(URI uri) {
        return pathEndsWith(uri, ".m3u8");
    }

    public static boolean isMP4DataSource(URI uri) {
        return pathEndsWith(uri, ".mp4");
    }

    private static boolean pathEndsWith(URI uri, String suffix) {
        String path = uri.getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(suffix);
    }

    /**
     * Reads "host:bytes" pairs separated by ';'. Null or empty text, or text without a valid pair,
     * gives null.
     */
    public static MultiCDNBytes[] parseMultiCDNBytes(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        List<MultiCDNBytes> result = new ArrayList<MultiCDNBytes>();
        for (String pair : text.split(";")) {
            int colon = pair.lastIndexOf(':');
            if (colon > 0) {
                try {
                    result.add(new MultiCDNBytes(pair.substring(0, colon).trim(),
                            Long.parseLong(pair.substring(colon + 1).trim())));
                } catch (NumberFormatException ignored) {
                    // Skips the pair.
                }
            }
        }
        return result.isEmpty() ? null : result.toArray(new MultiCDNBytes[result.size()]);
    }

    /**
     * Asks other players to stop by taking the music audio focus.
     */
    @SuppressWarnings("deprecation")
    public static void pauseAudio(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; null when it cannot be read.
     */
    public static String readDataFromStream(InputStream stream) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // Nothing more to read.
            }
        }
    }
}
