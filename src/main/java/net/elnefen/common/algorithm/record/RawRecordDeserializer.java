/*
 * Fills an OptimizationRecord field by field from a big-endian ByteBuffer, in a fixed order the
 * writer must match exactly; the layout carries no lengths or markers, so adding, resizing or
 * reordering a field shifts everything after it.
 */
package net.elnefen.common.algorithm.record;

import java.nio.ByteBuffer;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Reads the big-endian layout written by {@link RawRecordSerializer}, in the same order.
 */
public class RawRecordDeserializer implements RecordDeserializer {

    @Override
    public OptimizationRecord deserialize(byte[] data) {
        OptimizationRecord rec = new OptimizationRecord();
        if (data == null) {
            // Null input gives the freshly constructed record unchanged rather than an exception.
            return rec;
        }
        // ByteBuffer.wrap reads big-endian by default, which is what the writer's layout is in.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        try {
            // The full layout is 1,200 ints for the three 20x20 matrices, 40 for dfm and dfCases,
            // 16,000 shorts for the two 20x20x20 cubes, then 20 doubles, 20 ints, 30 doubles and
            // 30 ints: 37,560 bytes in all. Any bytes beyond that are never read.
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    rec.ofm[i][j] = buffer.getInt();
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    rec.rfm[i][j] = buffer.getInt();
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    rec.cases[i][j] = buffer.getInt();
                }
            }
            for (int i = 0; i < 20; i++) {
                rec.dfm[i] = buffer.getInt();
            }
            for (int i = 0; i < 20; i++) {
                rec.dfCases[i] = buffer.getInt();
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    for (int k = 0; k < 20; k++) {
                        // The cubes are stored as 16-bit shorts, half the width of the int fields.
                        rec.ret[i][j][k] = buffer.getShort();
                    }
                }
            }
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    for (int k = 0; k < 20; k++) {
                        rec.retCases[i][j][k] = buffer.getShort();
                    }
                }
            }
            for (int i = 0; i < 20; i++) {
                rec.firstGradeGraph[i] = buffer.getDouble();
            }
            for (int i = 0; i < 20; i++) {
                rec.firstGradeCases[i] = buffer.getInt();
            }
            for (int i = 0; i < 30; i++) {
                rec.fiGradeGraph[i] = buffer.getDouble();
            }
            for (int i = 0; i < 30; i++) {
                rec.fiGradeGraphCases[i] = buffer.getInt();
            }
        } catch (RuntimeException e) {
            // short data: the record keeps whatever was read so far, as the other deserializers do
        }
        return rec;
    }
}
