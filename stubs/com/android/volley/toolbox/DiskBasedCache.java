// Small working replacement for Volley's disk cache, written from what Settings measures and clears.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each answer as one file in its folder (cacheDir/volley for {@link Volley}'s queues) and
 * hands it back while it is fresh, that is until the time its cache headers gave. An answer whose
 * headers give none is kept but never fresh. A file that can't be read counts as missing.
 */
public class DiskBasedCache {
    /** Every queue's cache shares the one folder, so they take turns. */
    private static final Object LOCK = new Object();

    private final File dir;

    public DiskBasedCache(File dir) {
        this.dir = dir;
    }

    /** The answer kept for the key while it is fresh, else null. */
    public NetworkResponse get(String key) {
        synchronized (LOCK) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file(key))))) {
                if (!in.readUTF().equals(key)) {
                    return null;
                }
                long freshUntil = in.readLong();
                if (freshUntil <= System.currentTimeMillis()) {
                    return null;
                }
                int statusCode = in.readInt();
                String contentType = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                return new NetworkResponse(statusCode, data, contentType.isEmpty() ? null : contentType, freshUntil);
            } catch (IOException e) {
                return null;
            }
        }
    }

    public void put(String key, NetworkResponse response) {
        synchronized (LOCK) {
            dir.mkdirs();
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file(key))))) {
                out.writeUTF(key);
                out.writeLong(response.freshUntil);
                out.writeInt(response.statusCode);
                out.writeUTF(response.contentType == null ? "" : response.contentType);
                out.writeInt(response.data.length);
                out.write(response.data);
            } catch (IOException e) {
                file(key).delete();
            }
        }
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }
}
