/*
 * Exposes a requested short value and a replaceable optimization record.
 */
package net.elnefen.common.algorithm.model;

public interface Collection {
    short getRequestedFi();

    OptimizationRecord getOptimizationRecord();

    void setOptimizationRecord(OptimizationRecord record);
}
