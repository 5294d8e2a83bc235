package com.garlavo.media.control;

/**
 * Bytes loaded from one content delivery host.
 */
public class MultiCDNBytes {

    public final String host;
    public final long bytes;

    public MultiCDNBytes(String host, long bytes) {
        this.host = host;
        this.bytes = bytes;
    }
}
