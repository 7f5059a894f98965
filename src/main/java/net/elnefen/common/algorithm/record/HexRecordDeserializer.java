/*
 * Turns hex text back into bytes, two digits per byte, and passes them on to the wrapped
 * deserializer, falling back to an empty record whenever anything fails.
 */
package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Reads the hex text written by {@link HexRecordSerializer} and hands the bytes to the inner
 * deserializer.
 */
public class HexRecordDeserializer implements RecordDeserializer {

    private RecordDeserializer deserializer;

    public HexRecordDeserializer(RecordDeserializer deserializer) {
        this.deserializer = deserializer;
    }

    public byte[] hexToBytes(String hex) {
        // Trimming first keeps a trailing newline or spaces from making the length odd.
        hex = hex.trim();
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int j = 0; j < bytes.length; j++) {
            int high = Character.digit(hex.charAt(j * 2), 16);
            int low = Character.digit(hex.charAt(j * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit at " + (j * 2));
            }
            // Character.digit accepts both cases; "3F" gives high 3 and low 15, so the byte is
            // 0x3F, and "ff" gives -1 as a signed byte.
            bytes[j] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    @Override
    public OptimizationRecord deserialize(byte[] data) {
        OptimizationRecord rec;
        try {
            rec = deserializer.deserialize(hexToBytes(new String(data)));
        } catch (Exception e) {
            // An odd length, a non-hex digit or a failure in the inner deserializer all end here,
            // so callers never get an exception, only a fresh OptimizationRecord.
            rec = new OptimizationRecord();
        }
        return rec;
    }
}
