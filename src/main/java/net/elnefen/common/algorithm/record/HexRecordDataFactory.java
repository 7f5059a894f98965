package net.elnefen.common.algorithm.record;

/**
 * A serialization mechanism using Hex encoding and arbitrary {@link RecordDataFactory} to write to and
 * read from binary data.
 * This class allows optimization records to be stored in string-only form.
 */
public class HexRecordDataFactory implements RecordDataFactory {

    /**
     * Output of this factory is the base format's bytes as uppercase hex text.
     */
    private RecordDataFactory baseFactory;

    public HexRecordDataFactory(RecordDataFactory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public RecordDeserializer createDeserializer() {
        return new HexRecordDeserializer(baseFactory.createDeserializer());
    }

    @Override
    public RecordSerializer createSerializer() {
        return new HexRecordSerializer(baseFactory.createSerializer());
    }
}
