/*
 * Bridges locally stored synchronization file rows and the shared synchronization model's file
 * records for the sync engine that calls the FileDao interface. Two private mappers convert in
 * each direction. Outgoing records get the course id as a GUID and an extension derived from the
 * URL, and incoming ones take their course id from the context. getSynchronizables and getLocal
 * read through SynchronizationFilesDao and map outward, while add and update map inward and write.
 * Before inserting, add checks the matching course file, so an unchanged file that is still
 * present is not recorded.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.CourseFilesDao;
import com.elnefen.backend.dao.SynchronizationFilesDao;
import com.elnefen.backend.model.api.course.enums.FileType;
import com.elnefen.backend.model.table.course.CoursesFilesEntity;
import com.elnefen.backend.model.table.course.SynchronizationFilesEntity;
import com.elnefen.backend.storage.StorageUtil;
import com.elnefen.localServer.WebServer;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.FileDao;
import net.elnefen.common.synchronization.model.File;
import net.elnefen.common.synchronization.model.SynchronizableFile;

import org.joda.time.DateTime;

public class FileDaoSynch implements FileDao {

    /**
     * The course id becomes a GUID via SynchUtil, and the type becomes its string form. The Joda
     * modification time becomes a java.util.Date with the same milliseconds. The extension is not
     * stored on the entity but derived from the URL.
     */
    private SynchronizableFile androidToSmnetSynchronizationFiles(SynchronizationFilesEntity obj) {
        File file = new File();

        file.setCourseId(SynchUtil.getGuid(obj.getCourseId()));
        file.setUrl(obj.getUrl());
        file.setType(FileType.toString(obj.getType()));
        file.setPageNumber(obj.getPageNumber());
        file.setMediaId(obj.getMediaId());
        file.setHash(obj.getHash());
        file.setRemoved(obj.isRemoved());
        file.setSize(obj.getSize());
        file.setExtension(WebServer.getExtension(obj.getUrl()));

        java.util.Date mod = new java.util.Date(obj.getModified().getMillis());
        file.setModified(mod);

        return file;
    }

    /**
     * The record's own course id is ignored and the context's numeric course id is used instead;
     * the modification date is stored as epoch milliseconds.
     */
    private SynchronizationFilesEntity smnetSynchronizationFilesToAndroid(SynchronizableFile obj, SynchronizationContext context) {
        SynchronizationFilesEntity file = new SynchronizationFilesEntity();

        file.setCourseId(context.getCourseId());
        file.setUrl(obj.getUrl());
        file.setType(FileType.fromString(obj.getType()));
        file.setPageNumber(obj.getPageNumber());
        file.setMediaId(obj.getMediaId());
        file.setHash(obj.getHash());
        file.setRemoved(obj.isRemoved());
        file.setSize(obj.getSize());
        file.setModified(obj.getModified().getTime());

        return file;
    }

    @Override
    public List<SynchronizableFile> getSynchronizables(java.util.Date date, SynchronizationContext context) {
        // Fetches rows of the context's course changed after the given date. No rows yields null
        // rather than an empty list, so callers must handle null.
        LinkedList<SynchronizationFilesEntity> files = new SynchronizationFilesDao().getSynchronizables(context.getCourseId(), new DateTime(date.getTime()));
        if(!files.isEmpty()){
            LinkedList<SynchronizableFile> result = new LinkedList<>();
            for (SynchronizationFilesEntity o : files) {
                result.add(androidToSmnetSynchronizationFiles(o));
            }
            return result;
        }
        return null;
    }

    @Override
    public void add(SynchronizableFile record, SynchronizationContext context) {
        // Turns the sync URL and page number into the path used for course files, so the matching
        // CoursesFilesEntity can be looked up.
        String fileUrl = StorageUtil.regexPathFromSynchFileToCourseFile(record.getUrl(), record.getPageNumber());

        CoursesFilesEntity courseFile = new CourseFilesDao().select(context.getCourseId(), fileUrl);

        // Inserts when there is no course file, when the hashes differ (ignoring case) and the
        // record is not removed, or when the hashes match and the record is removed. For example,
        // local hash "ab" against incoming "AB" with removed false is skipped. A null courseFile
        // short-circuits the first test, so getHash is never called on null.
        if (courseFile == null  || !courseFile.getHash().equalsIgnoreCase(record.getHash()) && !record.isRemoved() ||
            (courseFile.getHash().equalsIgnoreCase(record.getHash()) && record.isRemoved())) {
            new SynchronizationFilesDao().insert(smnetSynchronizationFilesToAndroid(record, context));
        }
    }

    @Override
    public SynchronizableFile getLocal(SynchronizableFile record, SynchronizationContext context) {
        // Looks the file up by the record's URL within the context's course, not by page number.
        SynchronizationFilesEntity file = new SynchronizationFilesDao().select(context.getCourseId(),record.getUrl());
        if(file!=null){
            return androidToSmnetSynchronizationFiles(file);
        }
        return null;
    }

    @Override
    public void update(SynchronizableFile local, SynchronizationContext context) {
        // Writes the mapped entity, whose course id comes from the context rather than the record.
        new SynchronizationFilesDao().update(smnetSynchronizationFilesToAndroid(local, context));
    }
}
