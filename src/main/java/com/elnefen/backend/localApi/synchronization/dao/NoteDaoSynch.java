/*
 * Synchronizes a user's per-page notes within a course, including the removed flag so deletions
 * travel too. Outgoing records carry the course as a GUID and the modification time as a Date.
 * Incoming ones take course and user from the context and store the time as milliseconds. getLocal
 * matches notes by course, user and page number.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.table.note.NoteEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.NoteDao;
import net.elnefen.common.synchronization.model.Note;
import net.elnefen.common.synchronization.model.SynchronizableNote;

import org.joda.time.DateTime;

public class NoteDaoSynch implements NoteDao {


    /**
     * The user id is not put on the model; the removed flag and content are copied as they are.
     */
    private SynchronizableNote androidToSmnetNote(NoteEntity obj) {
        Note note = new Note();

        note.setCourseId(SynchUtil.getGuid(obj.getCourseId()));
        note.setPageNumber(obj.getPageNumber());
        note.setRemoved(obj.isRemoved());
        note.setContent(obj.getContent());
        note.setModified(new java.util.Date(obj.getModified().getMillis()));

        return note;
    }

    /**
     * The record's course is ignored in favour of the context's numeric course id, and the user
     * comes from the context as well.
     */
    private NoteEntity smnetNoteToAndroid(SynchronizableNote obj, SynchronizationContext context) {
        NoteEntity note = new NoteEntity();

        note.setCourseId(context.getCourseId());
        note.setContent(obj.getContent());
        note.setPageNumber(obj.getPageNumber());
        note.setModified(obj.getModified().getTime());
        note.setRemoved(obj.isRemoved());
        note.setUserId(context.getUserId());

        return note;
    }

    @Override
    public List<SynchronizableNote> getSynchronizables(java.util.Date date, SynchronizationContext context) {
        // Filtered by course and user, as getLocal is. The method returns null when nothing
        // changed.
        LinkedList<NoteEntity> notes = new com.elnefen.backend.dao.NoteDao().getSynchronizables(context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));
        if(!notes.isEmpty()){
            LinkedList<SynchronizableNote> result = new LinkedList<>();
            for (NoteEntity o : notes) {
                result.add(androidToSmnetNote(o));
            }
            return result;
        }
        return null;
    }

    @Override
    public void add(SynchronizableNote local, SynchronizationContext context) {
        new com.elnefen.backend.dao.NoteDao().insert(smnetNoteToAndroid(local, context));
    }

    @Override
    public SynchronizableNote getLocal(SynchronizableNote record, SynchronizationContext context) {
        // Uses only the incoming record's page number, within the context's course and user.
        NoteEntity note = new com.elnefen.backend.dao.NoteDao().select(context.getCourseId(), context.getUserId(), record.getPageNumber());

        if(note!=null){
            return androidToSmnetNote(note);
        }
        return null;
    }


    @Override
    public void update(SynchronizableNote local, SynchronizationContext context) {
        // Writes the whole mapped entity, removed flag included.
        new com.elnefen.backend.dao.NoteDao().update(smnetNoteToAndroid(local,context));
    }
}
