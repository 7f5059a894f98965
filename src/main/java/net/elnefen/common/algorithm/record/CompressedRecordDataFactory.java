/*
 * Wraps a base factory's serializer and deserializer in deflate compression layers. It gives both
 * the same nowrap flag, so output from one can be read by the other. The one-argument constructor
 * uses false.
 */
package net.elnefen.common.algorithm.record;

public class CompressedRecordDataFactory implements RecordDataFactory {

    private RecordDataFactory baseFactory;
    /**
     * When true, Inflater and Deflater use raw deflate data without the zlib header and checksum.
     */
    private boolean nowrap;

    public CompressedRecordDataFactory(RecordDataFactory baseFactory) {
        this(baseFactory, false);
    }

    public CompressedRecordDataFactory(RecordDataFactory baseFactory, boolean nowrap) {
        this.baseFactory = baseFactory;
        this.nowrap = nowrap;
    }

    @Override
    public RecordDeserializer createDeserializer() {
        return new CompressedRecordDeserializer(baseFactory.createDeserializer(), nowrap);
    }

    @Override
    public RecordSerializer createSerializer() {
        return new CompressedRecordSerializer(baseFactory.createSerializer(), nowrap);
    }
}
