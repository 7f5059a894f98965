/*
 * Serializes a record with a wrapped serializer, then deflates the result in memory. The nowrap
 * flag chooses raw deflate or zlib-wrapped output.
 */
package net.elnefen.common.algorithm.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

import net.elnefen.common.algorithm.model.OptimizationRecord;

public class CompressedRecordSerializer implements RecordSerializer {

    private RecordSerializer serializer;
    private boolean nowrap;

    public CompressedRecordSerializer(RecordSerializer serializer) {
        this(serializer, false);
    }

    public CompressedRecordSerializer(RecordSerializer serializer, boolean nowrap) {
        this.serializer = serializer;
        this.nowrap = nowrap;
    }

    private byte[] compress(byte[] data) throws IOException {
        Deflater compresser = new Deflater(Deflater.DEFAULT_COMPRESSION, nowrap);
        compresser.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        // Calling finish before the loop lets deflate drain all the input and eventually report
        // finished. Without it, finished never becomes true and the loop would not end.
        compresser.finish();
        byte[] buffer = new byte[1024];
        while (!compresser.finished()) {
            int count = compresser.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    @Override
    public byte[] serialize(OptimizationRecord rec) {
        try {
            return compress(serializer.serialize(rec));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            return serialize(new OptimizationRecord());
        } catch(Exception e) {
            // Other failures return null, so callers must handle a null result.
            return null;
        }
    }
}
