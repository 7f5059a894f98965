package net.elnefen.common.algorithm.record;

/**
 * Implementations of this interface define a (de)serialization mechanism to write to and
 * read from binary data.
 */
public interface RecordDataFactory {

    /**
     * Serializer and deserializer from one factory must use the same format.
     */
    RecordDeserializer createDeserializer();

    RecordSerializer createSerializer();

}
