/*
 * Flattens a record into fixed-width binary numbers by writing its public tables in a set order
 * through three small helpers. Each helper wraps one value in a new ByteBuffer, which is
 * big-endian by default, and appends the raw bytes to a shared output stream. The loops read only
 * indices below 20, or below 30 for the last two tables, so every value lands at a fixed offset.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class RawRecordSerializer implements RecordSerializer {

    /**
     * Appends the eight bytes of the value's IEEE 754 bit pattern, most significant byte first.
     */
    private void writeDouble(ByteArrayOutputStream outputStream, double v) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putDouble(v);
        byte[] rawNumber = buffer.array();
        outputStream.write(rawNumber);
    }

    /**
     * Appends four bytes, most significant first; for example, 258 is written as 00 00 01 02.
     */
    private void writeInt(ByteArrayOutputStream outputStream, int v) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(v);
        byte[] rawNumber = buffer.array();
        outputStream.write(rawNumber);
    }

    /**
     * Appends two bytes, most significant first, so -1 becomes FF FF.
     */
    private void writeShort(ByteArrayOutputStream outputStream, short v) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort(v);
        byte[] rawNumber = buffer.array();
        outputStream.write(rawNumber);
    }

    /**
     * The fixed layout is 3x400 ints, 2x20 ints, 2x8000 shorts, 20 doubles, 20 ints, 30 doubles
     * and 30 ints, 37,560 bytes in total. Readers depend on this exact order.
     */
    public byte[] serialize(OptimizationRecord rec) {
        // A null record gives an empty array. A failure during writing instead leaves the result
        // null.
        if (rec == null) {
            return new byte[]{};
        }

        ByteArrayOutputStream outputStream = null;
        byte[] outputByteArray = null;

        try {
            outputStream = new ByteArrayOutputStream();
            // Two-dimensional tables are walked with the last index varying fastest, so entry
            // [i][j] sits at position i*20+j within its block of 400 ints.
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    writeInt(outputStream, rec.ofm[i][j]);
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    writeInt(outputStream, rec.rfm[i][j]);
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    writeInt(outputStream, rec.cases[i][j]);
                }
            }
            for (int i = 0; i < 20; i++) {
                writeInt(outputStream, rec.dfm[i]);
            }
            for (int i = 0; i < 20; i++) {
                writeInt(outputStream, rec.dfCases[i]);
            }
            // Within each cube block, entry [i][j][k] sits at position i*400+j*20+k, and each
            // entry takes two bytes.
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    for (int k = 0; k < 20; k++) {
                        writeShort(outputStream, rec.ret[i][j][k]);
                    }
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    for (int k = 0; k < 20; k++) {
                        writeShort(outputStream, rec.retCases[i][j][k]);
                    }
                }
            }
            for (int i = 0; i < 20; i++) {
                writeDouble(outputStream, rec.firstGradeGraph[i]);
            }
            for (int i = 0; i < 20; i++) {
                writeInt(outputStream, rec.firstGradeCases[i]);
            }
            for (int i = 0; i < 30; i++) {
                writeDouble(outputStream, rec.fiGradeGraph[i]);
            }
            for (int i = 0; i < 30; i++) {
                writeInt(outputStream, rec.fiGradeGraphCases[i]);
            }
            // Reached only when every write succeeds. Any exception, including an index error from
            // an array smaller than the loop bounds, leaves the result null.
            outputByteArray = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return outputByteArray;
    }
}
