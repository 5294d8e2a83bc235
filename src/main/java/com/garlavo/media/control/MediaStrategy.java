package com.garlavo.media.control;

import java.util.Locale;

/**
 * How a player picks its decoder. preferredDecoder uses the decoder codes of MediaPlayerManager
 * (0 no preference, 1 native hardware, 2 GarlaVo hardware, 3 GarlaVo software). The native
 * decoder is kept for HLS only on SDK levels from minHardwareDecoderSDK to maxHardwareDecoderSDK,
 * and the software decoder is held to softwareBandwidthThreshold kbps (-1 for no limit).
 * <p>
 * The text form, read by fromString and written by toString, is a list of key=value pairs
 * separated by ';' or ',', for example "decoder=native_hardware;min_sdk=16;max_sdk=28;threshold=1500".
 */
public class MediaStrategy {

    public int preferredDecoder;
    public int minHardwareDecoderSDK;
    public int maxHardwareDecoderSDK;
    public int softwareBandwidthThreshold;

    private static final String[] DECODER_NAMES = {"none", "native_hardware", "garlavo_hardware", "garlavo_software"};

    public MediaStrategy() {
        clean();
    }

    /**
     * Back to no preference, every SDK level, and no software bandwidth limit.
     */
    public void clean() {
        preferredDecoder = 0;
        minHardwareDecoderSDK = 0;
        maxHardwareDecoderSDK = Integer.MAX_VALUE;
        softwareBandwidthThreshold = -1;
    }

    /**
     * Copies every value of the other strategy; null cleans this one.
     */
    public void from(MediaStrategy other) {
        if (other == null) {
            clean();
        } else {
            preferredDecoder = other.preferredDecoder;
            minHardwareDecoderSDK = other.minHardwareDecoderSDK;
            maxHardwareDecoderSDK = other.maxHardwareDecoderSDK;
            softwareBandwidthThreshold = other.softwareBandwidthThreshold;
        }
    }

    /**
     * Sets the values the text names and keeps the others. Unknown keys and values that are not
     * numbers or decoder names are ignored.
     */
    public void fromString(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("[;,]")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            String key = pair.substring(0, equals).trim().toLowerCase(Locale.US);
            String value = pair.substring(equals + 1).trim().toLowerCase(Locale.US);
            try {
                if ("decoder".equals(key)) {
                    int decoder = java.util.Arrays.asList(DECODER_NAMES).indexOf(value);
                    preferredDecoder = decoder != -1 ? decoder : Integer.parseInt(value);
                } else if ("min_sdk".equals(key)) {
                    minHardwareDecoderSDK = Integer.parseInt(value);
                } else if ("max_sdk".equals(key)) {
                    maxHardwareDecoderSDK = Integer.parseInt(value);
                } else if ("threshold".equals(key)) {
                    softwareBandwidthThreshold = Integer.parseInt(value);
                }
            } catch (NumberFormatException ignored) {
                // The value is skipped; the others still apply.
            }
        }
    }

    public void toString(StringBuffer buffer) {
        buffer.append("decoder=")
                .append(preferredDecoder >= 0 && preferredDecoder < DECODER_NAMES.length
                        ? DECODER_NAMES[preferredDecoder] : String.valueOf(preferredDecoder))
                .append(";min_sdk=").append(minHardwareDecoderSDK)
                .append(";max_sdk=").append(maxHardwareDecoderSDK)
                .append(";threshold=").append(softwareBandwidthThreshold);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        toString(buffer);
        return buffer.toString();
    }
}
