/*
 * Supplies a new raw deserializer and raw serializer on every call, with no wrapping layers.
 */
package net.elnefen.common.algorithm.record;

public class RawRecordDataFactory implements RecordDataFactory {
    @Override
    public RecordDeserializer createDeserializer() {
        return new RawRecordDeserializer();
    }

    @Override
    public RecordSerializer createSerializer() {
        return new RawRecordSerializer();
    }
}
