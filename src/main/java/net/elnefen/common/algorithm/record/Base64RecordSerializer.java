/*
 * Wraps another serializer, encodes its output as Base64 text, and returns that text's bytes in
 * the platform default charset.
 */
package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.util.security.utils.Base64;

public class Base64RecordSerializer implements RecordSerializer {

    private RecordSerializer serializer;

    public Base64RecordSerializer(RecordSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public byte[] serialize(OptimizationRecord rec) {
        return Base64.encodeToString(serializer.serialize(rec), false).getBytes();
    }
}
