package net.elnefen.common.algorithm.record;

/**
 * A serialization mechanism  using Base64 encoding and arbitrary {@link RecordDataFactory} to write to and
 * read from binary data.
 * This class allows optimization records to be stored in string-only form.
 */
public class Base64RecordDataFactory implements RecordDataFactory {

    /**
     * Output of this factory is the base format's bytes encoded as Base64 text.
     */
    private RecordDataFactory baseFactory;

    public Base64RecordDataFactory(RecordDataFactory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public RecordDeserializer createDeserializer() {
        return new Base64RecordDeserializer(baseFactory.createDeserializer());
    }

    @Override
    public RecordSerializer createSerializer() {
        return new Base64RecordSerializer(baseFactory.createSerializer());
    }
}
