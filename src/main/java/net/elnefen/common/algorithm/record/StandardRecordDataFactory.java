package net.elnefen.common.algorithm.record;

/**
 * Provides a serialization mechanism using {@link StandardRecordDeserializer} and
 * {@link StandardRecordSerializer}. Each call to its {@link #createDeserializer()}
 * and {@link #createSerializer()} methods will return a new instance.
 */
public class StandardRecordDataFactory implements RecordDataFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public RecordDeserializer createDeserializer() {
        return new StandardRecordDeserializer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecordSerializer createSerializer() {
        return new StandardRecordSerializer();
    }
}
