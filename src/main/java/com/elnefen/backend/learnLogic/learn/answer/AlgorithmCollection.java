/*
 * Adapts a LearnedCourseEntity to the algorithm library's Collection. The requested FI falls back
 * to the entity's default when unset. The optimization record is converted through
 * AndroidRecordDataFactory on every get and set, and writes go into the entity only; saving it is
 * the holder's step.
 */
package com.elnefen.backend.learnLogic.learn.answer;

import com.elnefen.backend.learnLogic.learn.AndroidRecordDataFactory;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;

import net.elnefen.common.algorithm.model.Collection;
import net.elnefen.common.algorithm.model.OptimizationRecord;

/**
 * The algorithm's view of a learned course: its requested forgetting index and its optimization
 * record, kept in the entity in the database's (Android) record format.
 */
public class AlgorithmCollection implements Collection {

    private final LearnedCourseEntity entity;

    public AlgorithmCollection(LearnedCourseEntity entity) {
        this.entity = entity;
    }

    @Override
    public short getRequestedFi() {
        Float requestedFi = entity.getRequestedFI();
        if (requestedFi == null) {
            requestedFi = LearnedCourseEntity.DEFAULT_REQUETED_FI;
        }
        // Math.round rounds half up before the narrowing cast: 10.4 gives 10 and 10.5 gives 11.
        return (short) Math.round(requestedFi);
    }

    /**
     * Null when the course has no record yet, so the algorithm builds a fresh one.
     */
    @Override
    public OptimizationRecord getOptimizationRecord() {
        byte[] optRec = entity.getOptRec();
        // An empty array counts as no record too, so the deserializer is only given bytes.
        if (optRec == null || optRec.length == 0) {
            return null;
        }
        return new AndroidRecordDataFactory().createDeserializer().deserialize(optRec);
    }

    @Override
    public void setOptimizationRecord(OptimizationRecord record) {
        entity.setOptRec(new AndroidRecordDataFactory().createSerializer().serialize(record));
    }
}
