/*
 * Wraps another serializer and renders its output as uppercase hexadecimal text, returned as
 * bytes. A null record is replaced with an empty one first.
 */
package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class HexRecordSerializer implements RecordSerializer {

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    private RecordSerializer serializer;

    public HexRecordSerializer(RecordSerializer serializer) {
        this.serializer = serializer;
    }

    public String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF removes sign extension. For example, byte -1 becomes 255, whose
            // high and low nibbles both map to 'F', so each byte always yields exactly two
            // characters.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    public byte[] serialize(OptimizationRecord rec) {
        rec = rec == null ? new OptimizationRecord() : rec;
        return bytesToHex(serializer.serialize(rec)).getBytes();
    }
}
