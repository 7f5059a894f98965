/*
 * Turns bytes into Base64 text three at a time, four characters per group, and back again by
 * shifting 6-bit values into a bit accumulator; a reverse table built once from the alphabet
 * rejects foreign characters.
 */
package net.elnefen.util.security.utils;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding) in plain Java, with no platform dependency.
 */
public final class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Covers only ASCII; decode checks c < 128 before indexing, so larger characters never reach
     * it.
     */
    private static final int[] INDEX = new int[128];

    /** Characters per line when line separators are requested (MIME style, "\r\n"). */
    private static final int LINE_LENGTH = 76;

    static {
        // Filling with -1 first makes every character outside the alphabet an error in decode.
        java.util.Arrays.fill(INDEX, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEX[ALPHABET[i]] = i;
        }
    }

    private Base64() {
    }

    /**
     * Encodes the bytes; with lineSep a "\r\n" follows every 76 characters (none after the last line),
     * without it the result is one line.
     */
    public static String encodeToString(byte[] data, boolean lineSep) {
        if (data == null) {
            return null;
        }
        // Reserves four characters per started three-byte group, plus two for each full 57-byte
        // line (57 bytes make exactly 76 characters).
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4 + (lineSep ? data.length / 57 * 2 : 0));
        int column = 0;
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xFF;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xFF : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xFF : 0;
            // The break is written before a group, and only once 76 characters are already on the
            // line, so it never trails the text; 76 is a multiple of 4, so column hits it exactly.
            if (lineSep && column == LINE_LENGTH) {
                out.append("\r\n");
                column = 0;
            }
            out.append(ALPHABET[b0 >>> 2]);
            out.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)]);
            // For the two bytes 0x4D, 0x61 the groups are 19, 22 and 4, giving "TWE" followed by
            // one '=' for the missing third byte.
            out.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0F) << 2) | (b2 >>> 6)] : '=');
            out.append(i + 2 < data.length ? ALPHABET[b2 & 0x3F] : '=');
            column += 4;
        }
        return out.toString();
    }

    /**
     * Decodes Base64 text. Whitespace and line breaks anywhere in the text (as XML indentation puts
     * around and inside an element) are skipped; decoding stops at the first '='.
     *
     * @throws IllegalArgumentException on a character outside the alphabet or a dangling single
     *                                  character in the last group
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        // An upper bound on the output, since whitespace and padding only make the decoded result
        // shorter.
        byte[] out = new byte[text.length() * 3 / 4 + 3];
        int length = 0;
        int buffer = 0;
        int bits = 0;
        int symbols = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=') {
                break;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            int value = c < 128 ? INDEX[c] : -1;
            if (value < 0) {
                throw new IllegalArgumentException("Illegal Base64 character: " + c);
            }
            buffer = (buffer << 6) | value;
            bits += 6;
            symbols++;
            if (bits >= 8) {
                bits -= 8;
                // Each symbol adds 6 bits and a byte is emitted once 8 are held; for "TWE", 19 and
                // 22 emit 0x4D, then 4 brings in 0x61, and the 2 bits left over are dropped.
                out[length++] = (byte) (buffer >>> bits);
                buffer &= (1 << bits) - 1;
            }
        }
        // A lone symbol in the last group holds only 6 bits, not enough for a byte.
        if (symbols % 4 == 1) {
            throw new IllegalArgumentException("Truncated Base64 text");
        }
        return java.util.Arrays.copyOf(out, length);
    }
}
