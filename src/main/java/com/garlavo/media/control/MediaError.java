package com.garlavo.media.control;

/**
 * The last error the player reported: its category, code and description.
 */
public class MediaError {

    public int what;
    public int extra;
    public String message;

    /**
     * Appends the error as one line and returns the buffer.
     */
    public StringBuffer append(StringBuffer buffer) {
        return buffer.append("Media error (what: ").append(what).append(", extra: ").append(extra)
                .append("): ").append(message);
    }
}
