/*
 * Presents a local course speech settings entity as a synchronization record by delegating each
 * getter and setter to the wrapped entity. Course ids are converted between the local integer and
 * the guid on every access. Modified is converted between epoch milliseconds and Date.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.table.courseSpeechSettings.CourseSpeechSettingsEntity;

import java.util.Date;

import net.elnefen.common.synchronization.model.SynchronizableCourseSpeechSettings;

public class SyncCourseSpeechSettingsImpl implements SynchronizableCourseSpeechSettings {

    /**
     * The wrapped entity is shared with whoever created it, so setters here change that same
     * object.
     */
    private CourseSpeechSettingsEntity entity;

    public SyncCourseSpeechSettingsImpl(CourseSpeechSettingsEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getCourseId() {
        // Each call queries the course table through SynchUtil; the result is null when the course
        // row is gone.
        return SynchUtil.getGuid(entity.getCourseId());
    }

    @Override
    public Date getModified() {
        // Builds a new Date on each call, so changing the returned Date does not affect the
        // entity.
        return new Date(entity.getModified());
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public boolean getRemoved() {
        return entity.getRemoved();
    }

    @Override
    public int getUserId() {
        return entity.getUserId();
    }

    @Override
    public String getValue() {
        return entity.getValue();
    }

    @Override
    public void setCourseId(String s) {
        // The guid is resolved to a local id, and 0 is stored when no course matches.
        entity.setCourseId(SynchUtil.getId(s));
    }

    @Override
    public void setModified(Date date) {
        entity.setModified(date.getTime());
    }

    @Override
    public void setType(String s) {
    }

    @Override
    public void setRemoved(boolean b) {
        entity.setRemoved(b);
    }

    @Override
    public void setUserId(int i) {
        entity.setUserId(i);
    }

    @Override
    public void setValue(String s) {
        entity.setValue(s);
    }
}
