/*
 * Adapts a RepetitionEntity to the algorithm library's Item. Each getter and setter passes
 * straight to the entity field of matching meaning, and the wrapper keeps no state of its own. So
 * the algorithm's writes land in the entity at once, two wrappers over one entity see the same
 * values, and saving stays with whoever holds the entity.
 */
package com.elnefen.backend.learnLogic.learn.answer;

import com.elnefen.backend.model.table.learn.RepetitionEntity;

import net.elnefen.common.algorithm.model.Item;

/**
 * The algorithm's view of a page repetition; the next interval is the entity's interval.
 */
public class AlgorithmItem implements Item {

    private final RepetitionEntity entity;

    public AlgorithmItem(RepetitionEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getLastRep() {
        return entity.getLastRepetition();
    }

    @Override
    public void setLastRep(int lastRep) {
        entity.setLastRepetition(lastRep);
    }

    @Override
    public short getRepetitions() {
        return entity.getRepetitions();
    }

    @Override
    public void setRepetitions(short n) {
        entity.setRepetitions(n);
    }

    @Override
    public short getLapses() {
        return entity.getLapses();
    }

    @Override
    public void setLapses(short n) {
        entity.setLapses(n);
    }

    @Override
    public float getNormalizedGrade() {
        return entity.getNormalizedGrade();
    }

    @Override
    public void setNormalizedGrade(float normalizedGrade) {
        entity.setNormalizedGrade(normalizedGrade);
    }

    @Override
    public short getFirstGrade() {
        return entity.getFirstGrade();
    }

    @Override
    public void setFirstGrade(short g) {
        entity.setFirstGrade(g);
    }

    @Override
    public float getRepetitionsCategory() {
        return entity.getRepetitionsCategory();
    }

    /**
     * The entity stores a whole category; the algorithm recomputes it before use.
     */
    @Override
    public void setRepetitionsCategory(float repetitionsCategory) {
        // The cast drops the fraction toward zero: 2.7 is stored as 2 and -0.5 as 0.
        entity.setRepetitionsCategory((short) repetitionsCategory);
    }

    @Override
    public int getNextInterval() {
        // The algorithm's next interval and the entity's interval are one stored value, so setting
        // either changes both views.
        return entity.getInterval();
    }

    @Override
    public void setNextInterval(int nextInterval) {
        entity.setInterval(nextInterval);
    }

    @Override
    public float getUFactor() {
        return entity.getUFactor();
    }

    @Override
    public void setUFactor(float uFactor) {
        entity.setUFactor(uFactor);
    }

    @Override
    public float getAFactor() {
        return entity.getAFactor();
    }

    @Override
    public void setAFactor(float aFactor) {
        entity.setAFactor(aFactor);
    }

    @Override
    public float getEstimatedFI() {
        // Estimated and expected FI are separate entity fields, so writing one leaves the other
        // unchanged.
        return entity.getEstimatedFi();
    }

    @Override
    public void setEstimatedFI(float fi) {
        entity.setEstimatedFi(fi);
    }

    @Override
    public float getExpectedFI() {
        return entity.getExpectedFi();
    }

    @Override
    public void setExpectedFI(float fi) {
        entity.setExpectedFi(fi);
    }
}
