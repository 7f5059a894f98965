/*
 * Inflates compressed bytes and hands the result to a wrapped deserializer. The nowrap flag must
 * match the setting used when the data was compressed, or inflating fails.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class CompressedRecordDeserializer implements RecordDeserializer {

    private RecordDeserializer deserializer;
    private boolean nowrap;

    public CompressedRecordDeserializer(RecordDeserializer deserializer) {
        this(deserializer, false);
    }

    public CompressedRecordDeserializer(RecordDeserializer deserializer, boolean nowrap) {
        this.deserializer = deserializer;
        this.nowrap = nowrap;
    }

    private byte[] decompress(byte[] data) throws IOException, DataFormatException {
        Inflater decompresser = new Inflater(nowrap);
        decompresser.setInput(data);
        // The input length is only an initial capacity; the stream grows as the inflated output
        // gets larger.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        while (!decompresser.finished()) {
            // Fills at most 1024 bytes per pass, and only that count is copied out. The loop
            // repeats until the end of the compressed stream is reached.
            int count = decompresser.inflate(buffer);
            // truncated or empty input would otherwise loop forever
            if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                throw new DataFormatException("Incomplete compressed data");
            }
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    @Override
    public OptimizationRecord deserialize(byte[] data) {
        OptimizationRecord rec;
        try {
            data = decompress(data);
            rec = deserializer.deserialize(data);
        } catch(Exception e) {
            // Malformed or truncated data, or a failure in the inner deserializer, produces a new
            // zero-filled record rather than an exception.
            rec = new OptimizationRecord();
        }
        return rec;
    }
}
