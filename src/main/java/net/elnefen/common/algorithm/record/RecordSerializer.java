package net.elnefen.common.algorithm.record;

import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * Implementations of this interface are able to serialize optimization records
 * to binary data.
 */
public interface RecordSerializer {

    /**
     * Result may be null or empty depending on the implementation.
     */
    byte[] serialize(OptimizationRecord rec);

}
