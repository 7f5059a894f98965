/*
 * Supplies a new deserializer and serializer for gzip-compressed Java object streams on every
 * call.
 */
package net.elnefen.common.algorithm.record;

public class Smnet3RecordDataFactory implements RecordDataFactory {
    @Override
    public RecordDeserializer createDeserializer() {
        return new Smnet3RecordDeserializer();
    }

    @Override
    public RecordSerializer createSerializer() {
        return new Smnet3RecordSerializer();
    }
}
