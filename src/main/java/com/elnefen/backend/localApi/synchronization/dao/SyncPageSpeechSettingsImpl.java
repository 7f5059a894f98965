/*
 * Presents a page speech settings entity as a synchronization record by delegating each accessor
 * to the wrapped entity. It is created by PageSpeechSettingsDaoSync when it reports local changes.
 * Setters write straight into the entity, course ids are converted between guid and local id on
 * each access, and page numbers are narrowed from long to int.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.table.pagespeechsettings.PageSpeechSettingsEntity;

import java.util.Date;

import net.elnefen.common.synchronization.model.SynchronizablePageSpeechSettings;

public class SyncPageSpeechSettingsImpl implements SynchronizablePageSpeechSettings {

    /**
     * Final reference, but the entity itself is mutable and is shared with the creator.
     */
    private final PageSpeechSettingsEntity entity;

    public SyncPageSpeechSettingsImpl(PageSpeechSettingsEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getCourseId() {
        // Looks up the course on every call; a missing course gives null.
        return SynchUtil.getGuid(entity.getCourseId());
    }

    @Override
    public Date getModified() {
        return new Date(entity.getModified());
    }

    @Override
    public int getPageNumber() {
        long pageNumber = entity.getPageNumber();
        // The long page number is cast to int, so values outside the int range wrap instead of
        // failing.
        return  (int)pageNumber;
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
    public void setCourseId(String guid) {
        // An unknown guid stores course id 0.
        entity.setCourseId(SynchUtil.getId(guid));
    }

    @Override
    public void setModified(Date modified) {
        entity.setModified(modified.getTime());
    }

    @Override
    public void setPageNumber(int i) {
        entity.setPageNumber(i);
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
