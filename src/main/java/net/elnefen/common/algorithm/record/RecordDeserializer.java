package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Instances implementing this interface are able to deserialize binary data
 * into optimization record instances.
 */
public interface RecordDeserializer {

    /**
     * Implementations shown here return an empty record on bad data rather than throwing.
     */
    OptimizationRecord deserialize(byte[] data);

}
