/*
 * Deletes a user's note on one course page without erasing the note row. The note is marked
 * removed. Each media file stored for that page is recorded in the synchronization table as
 * removed and dropped from the course files table. The DAOs are created inside removeNote, so the
 * two private steps may only run from there.
 */
package com.elnefen.backend.localApi.api.notesService;

import androidx.annotation.NonNull;

import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.NoteDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.model.table.note.NoteEntity;

import java.util.List;

import org.joda.time.DateTime;

public class NotesDeleteUtils {

    private NoteDao noteDao;
    private CourseFilesDao filesDao;
    private SynchronizationFilesDao syncDao;
    private int user;
    private int course;
    private int page;

    public NotesDeleteUtils(@NonNull Integer user, @NonNull Integer course, @NonNull Integer page) {
        this.user = user;
        this.course = course;
        this.page = page;
    }

    /**
     * Takes the text between the last '_' and the last '.', so "media/_sticky/3/_12.png" gives
     * "12". The path's last '.' must come after its last '_', or substring throws.
     */
    private String getMediaIdFromStickyNotes(String path){
        return path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf("."));
    }

    private boolean removeMediaAndMoveToSync() {
        boolean flag;
        List<CoursesFilesEntity> filesEntities = filesDao.selectNotesFiles(course, page);
        for(CoursesFilesEntity file : filesEntities){

            flag = true;
            SynchronizationFilesEntity entity = new SynchronizationFilesEntity();
            entity.setAdded(false);
            entity.setRemoved(true);
            entity.setType(FileType.NOTE_MEDIA);
            entity.setMediaId(getMediaIdFromStickyNotes(file.getPath()));
            entity.setUrl(file.getPath());
            entity.setSize(file.getLength());
            entity.setHash(file.getHash());
            entity.setPageNumber(file.getPageNumber());
            entity.setCourseId(file.getCourseId());
            entity.setModified(new DateTime());

            // Upserts by course and URL: an existing sync row is updated, otherwise a new one is
            // inserted, and -1 from insert counts as failure.
            if(syncDao.select(entity.getCourseId(), entity.getUrl()) == null)
                flag = syncDao.insert(entity) != -1;
            else
                flag = syncDao.update(entity);

            // Stops with false only when the file row was not deleted and the sync write also
            // failed; files after that one are left untouched.
            if(!(filesDao.delete(file.getCourseId(), file.getPath()) > 0 || flag))
                return false;

        }
        // Also true when the page has no note files.
        return true;
    }

    /**
     * Builds a fresh entity carrying only the course, user, page, current time and removed flag,
     * and returns whether the note update succeeded.
     */
    private boolean setFlagRemovedTrue(){
        NoteEntity note = new NoteEntity();
        note.setCourseId(course);
        note.setUserId(user);
        note.setPageNumber(page);
        note.setModified(new DateTime());
        note.setRemoved(true);
        return noteDao.update(note);
    }

    public boolean removeNote() {
        filesDao = new CourseFilesDao();
        noteDao = new NoteDao();
        syncDao = new SynchronizationFilesDao();
        // Both steps are assigned before the && is evaluated, so media cleanup runs even when
        // marking the note fails.
        Boolean noteMarkedRemoved = setFlagRemovedTrue();
        Boolean mediaQueuedForSync = removeMediaAndMoveToSync();
        return noteMarkedRemoved && mediaQueuedForSync;
    }
}
