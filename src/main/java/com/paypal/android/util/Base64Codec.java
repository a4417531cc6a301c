/*
 * Converts between bytes and Base64 text one four-character block at a time. encodeBlock packs up
 * to three bytes into 24 bits and cuts them into four 6-bit alphabet indexes, and decodeBlock
 * reverses this through DECODABET.
 */
package com.paypal.android.util;

import java.io.IOException;

/**
 * Base64 (RFC 4648 standard alphabet) for Base64OutputStream. Option bit 1 means encode and bit 8
 * means no line breaks; neither changes the alphabet.
 */
final class Base64Codec {

    /** Decodabet value of white space, which the decoder skips. */
    static final byte WHITE_SPACE = -5;
    /** Decodabet value of '=', the padding. */
    static final byte EQUALS_SIGN = -1;
    /** Decodabet value of any other byte, which the decoder refuses. */
    static final byte INVALID = -9;

    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    /**
     * Indexed by 7-bit character code; after the static block each entry holds a 6-bit value or
     * one of the negative markers.
     */
    private static final byte[] DECODABET = new byte[128];

    static {
        java.util.Arrays.fill(DECODABET, INVALID);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODABET[ALPHABET[i]] = (byte) i;
        }
        DECODABET[' '] = WHITE_SPACE;
        DECODABET['\t'] = WHITE_SPACE;
        DECODABET['\n'] = WHITE_SPACE;
        DECODABET['\r'] = WHITE_SPACE;
        DECODABET['='] = EQUALS_SIGN;
    }

    private Base64Codec() {
    }

    static byte[] getDecodabet(int options) {
        return DECODABET;
    }

    /**
     * Encodes the first numBytes (1 to 3) of source into the four bytes of dest, padded with '='.
     */
    static byte[] encodeBlock(byte[] dest, byte[] source, int numBytes, int options) {
        // Missing bytes count as zero: 'M' (77) alone gives 0x4D0000, split as 19 and 16, so the
        // block is 'TQ=='.
        int bits = (source[0] & 0xFF) << 16
                | (numBytes > 1 ? (source[1] & 0xFF) << 8 : 0)
                | (numBytes > 2 ? (source[2] & 0xFF) : 0);
        dest[0] = ALPHABET[(bits >>> 18) & 0x3F];
        dest[1] = ALPHABET[(bits >>> 12) & 0x3F];
        dest[2] = numBytes > 1 ? ALPHABET[(bits >>> 6) & 0x3F] : (byte) '=';
        dest[3] = numBytes > 2 ? ALPHABET[bits & 0x3F] : (byte) '=';
        return dest;
    }

    /**
     * Decodes four characters at srcOffset into dest at destOffset and returns how many bytes (1 to
     * 3) they give. Padding may only stand in the last two places, the third only before a fourth.
     */
    static int decodeBlock(byte[] source, int srcOffset, byte[] dest, int destOffset, int options) throws IOException {
        byte[] values = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Masking with 0x7F keeps every index inside the 128-entry table, even for bytes above
            // 127.
            values[i] = DECODABET[source[srcOffset + i] & 0x7F];
        }
        // The first two places must decode to alphabet values; a negative third is allowed only
        // beside a negative fourth, so 'TQ=A' throws.
        if (values[0] < 0 || values[1] < 0 || (values[2] < 0 && values[3] >= 0)) {
            throw new IOException("Base64 input not properly padded.");
        }
        // Pad values are clamped to 0 so they add no bits: 'TQ==' gives 19<<18 | 16<<12 =
        // 0x4D0000, whose top byte is 77.
        int bits = values[0] << 18 | values[1] << 12 | Math.max(values[2], 0) << 6 | Math.max(values[3], 0);
        dest[destOffset] = (byte) (bits >>> 16);
        if (values[2] < 0) {
            return 1;
        }
        dest[destOffset + 1] = (byte) (bits >>> 8);
        if (values[3] < 0) {
            return 2;
        }
        dest[destOffset + 2] = (byte) bits;
        return 3;
    }
}
