/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding) into bytes or a String.
 * Two static tables are built once at class load: ALPHABET maps each 6-bit value to its character
 * and DECODE_TABLE inverts that for ASCII. Each public method narrows its input and ends in
 * decodeCharRange.
 */
package com.welravio.app.digitalcity.api;

public class Base64 {

    private static final String LINE_SEPARATOR =
            System.getProperty("line.separator");

    private static final char[] ALPHABET = new char[64];

    static {
        int pos = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            ALPHABET[pos++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            ALPHABET[pos++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            ALPHABET[pos++] = c;
        }
        ALPHABET[pos++] = '+';
        ALPHABET[pos++] = '/';
    }

    /**
     * Indexed by character code 0-127; -1 marks characters outside the alphabet, which the decoder
     * rejects.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * new String(byte[]) uses the platform default charset.
     */
    public static String decodeToString(String text) {
        return new String(decodeBytes(text));
    }

    public static byte[] decodeBytes(String text) {
        return decodeChars(text.toCharArray());
    }

    public static byte[] decodeChars(char[] chars) {
        return decodeCharRange(chars, 0, chars.length);
    }

    public static byte[] decodeCharRange(char[] chars, int offset,
                                          int length) {
        // Length is checked before padding is stripped, so input must keep its '=' padding; empty
        // input passes and yields an empty array.
        if (length % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && chars[offset + length - 1] == '=') {
            length--;
        }
        // Four characters carry three bytes; "TWE=" is stripped to 3 characters, and 3*3/4 gives 2
        // output bytes.
        int outputLength = (length * 3) / 4;
        byte[] result = new byte[outputLength];
        int end = offset + length;
        int out = 0;
        while (offset < end) {
            char ch0 = chars[offset++];
            char ch1 = chars[offset++];
            // Missing trailing characters default to 'A', which decodes to 0 and adds only zero
            // bits.
            char ch2 = 'A';
            char ch3 = 'A';
            if (offset < end) {
                ch2 = chars[offset++];
            }
            if (offset < end) {
                ch3 = chars[offset++];
            }
            // Codes above 127 are rejected first because DECODE_TABLE has only 128 entries.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[ch0];
            byte b1 = DECODE_TABLE[ch1];
            byte b2 = DECODE_TABLE[ch2];
            byte b3 = DECODE_TABLE[ch3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            // For "TWE", T=19, W=22, E=4 gives o0 = 76|1 = 77 ('M') and o1 = 96|1 = 97 ('a').
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            result[out++] = (byte) o0;
            // These guards stop at outputLength, so a final group of 2 or 3 characters writes 1 or
            // 2 bytes.
            if (out < outputLength) {
                result[out++] = (byte) o1;
            }
            if (out < outputLength) {
                result[out++] = (byte) o2;
            }
        }
        return result;
    }
}
