/*
 * Decodes a record's Base64 text form and passes the resulting bytes to a wrapped deserializer.
 */
package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.util.security.utils.Base64;

public class Base64RecordDeserializer implements RecordDeserializer {

    private RecordDeserializer deserializer;

    public Base64RecordDeserializer(RecordDeserializer deserializer) {
        this.deserializer = deserializer;
    }

    @Override
    public OptimizationRecord deserialize(byte[] data) {
        OptimizationRecord rec;
        try {
            // The bytes become a String using the platform default charset before decoding.
            data = Base64.decode(new String(data));
            rec = deserializer.deserialize(data);
        } catch(Exception e) {
            // A decoding or inner failure yields a fresh zero-filled record instead of an
            // exception.
            rec = new OptimizationRecord();
        }
        return rec;
    }
}
