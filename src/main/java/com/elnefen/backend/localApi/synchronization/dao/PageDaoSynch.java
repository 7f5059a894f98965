/*
 * Synchronizes course pages between the local database and the synchronization library. It has the
 * same four-call shape as the other DAOs in this package: a date-based change query, a lookup by
 * course and page number, and insert or update after mapping. Enum-valued fields are written as
 * strings on the synchronization side and read back into enums when stored.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.api.course.enums.ContentType;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.table.course.PageEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageDao;
import net.elnefen.common.synchronization.model.Page;
import net.elnefen.common.synchronization.model.SynchronizablePage;

import org.joda.time.DateTime;

public class PageDaoSynch implements PageDao {

    /**
     * Content type and page type pass through their enums' toString helpers, level and tag through
     * name(). Course id becomes a guid via SynchUtil, and modified becomes a Date with the same
     * milliseconds.
     */
    private SynchronizablePage androidToSmnetPage(PageEntity pageEntity) {
        Page page = new Page();
        page.setContentType(ContentType.toString(pageEntity.getContentType()));
        page.setCourseId(SynchUtil.getGuid(pageEntity.getCourseId()));
        page.setDisabled(pageEntity.isDisabled());
        page.setKeywords(pageEntity.getKeywords());
        // Level may be absent locally, so the null case is written explicitly instead of calling
        // name() on null.
        if (pageEntity.getLevel() != null)
            page.setLevel(pageEntity.getLevel().name());
        else page.setLevel(null);
        page.setLockedBy(pageEntity.getLockedBy());
        page.setModified(new Date(pageEntity.getModified().getMillis()));
        page.setName(pageEntity.getName());
        page.setNumber(pageEntity.getNumber());
        page.setTag(pageEntity.getTag().name());
        page.setType(PageType.toString(pageEntity.getType()));
        return page;
    }

    @Override
    public List<SynchronizablePage> getSynchronizables(Date since, SynchronizationContext context) {
        // get pages from local repository
        com.elnefen.backend.dao.PageDao pageDao = new com.elnefen.backend.dao.PageDao();
        // Finds pages of the context's course changed after since, using the same millisecond
        // value as a Joda DateTime.
        LinkedList<PageEntity> localPages = pageDao.select(context.getCourseId(), new DateTime(since.getTime()));

        // If nothing changed the method returns null, not an empty list.
        if (!(localPages.isEmpty())) {
            LinkedList<SynchronizablePage> synchronizablePages = new LinkedList<>();
            for (PageEntity androidPage : localPages) {
                SynchronizablePage synchronizablePage = androidToSmnetPage(androidPage);
                synchronizablePages.add(synchronizablePage);
            }
            return synchronizablePages;
        }
        return null;
    }

    /**
     * Course id is taken from the context rather than from the record's guid, and the page type
     * string is turned back into the enum with PageType.fromString.
     */
    private PageEntity smnetPageToAndroid(SynchronizablePage synchronizablePage, SynchronizationContext context) {
        PageEntity pageEntity = new PageEntity();
        pageEntity.setContentType(synchronizablePage.getContentType());
        pageEntity.setCourseId(context.getCourseId());
        pageEntity.setKeywords(synchronizablePage.getKeywords());
        pageEntity.setLevel(synchronizablePage.getLevel());
        pageEntity.setLockedBy(synchronizablePage.getLockedBy());
        pageEntity.setModified(synchronizablePage.getModified().getTime());
        pageEntity.setName(synchronizablePage.getName());
        pageEntity.setNumber(synchronizablePage.getNumber());
        pageEntity.setTag(synchronizablePage.getTag());
        pageEntity.setType(PageType.fromString(synchronizablePage.getType()));
        pageEntity.setDisabled(synchronizablePage.isDisabled());
        return pageEntity;
    }

    @Override
    public void add(SynchronizablePage synchronizablePage, SynchronizationContext context) {
        PageEntity pageEntity = smnetPageToAndroid(synchronizablePage, context);
        com.elnefen.backend.dao.PageDao pageDao = new com.elnefen.backend.dao.PageDao();
        pageDao.insert(pageEntity);
    }

    @Override
    public SynchronizablePage getLocal(SynchronizablePage synchronizablePage, SynchronizationContext context) {
        com.elnefen.backend.dao.PageDao pageDao = new com.elnefen.backend.dao.PageDao();
        // A page is matched by course id and page number, so the same number in another course is
        // a different page.
        PageEntity localPage = pageDao.select(context.getCourseId(), synchronizablePage.getNumber());
        if (localPage != null) {
            return androidToSmnetPage(localPage);
        }
        return null;
    }

    @Override
    public void update(SynchronizablePage synchronizablePage, SynchronizationContext context) {
        PageEntity pageEntity = smnetPageToAndroid(synchronizablePage, context);
        com.elnefen.backend.dao.PageDao pageDao = new com.elnefen.backend.dao.PageDao();
        // Every mapped field, including disabled and lockedBy, is overwritten from the incoming
        // record.
        pageDao.update(pageEntity);
    }
}
