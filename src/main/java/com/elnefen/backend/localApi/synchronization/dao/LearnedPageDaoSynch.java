/*
 * Synchronizes which pages a user has learned in a course and on which day. The local table stores
 * the learning date as a day count, which DaysConverter turns to and from a Joda DateTime, while
 * the model uses java.util.Date. Reads go through the local LearnedPageDao filtered by course,
 * user and page number, and writes send the mapped entity back through the same DAO.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.LearnedPagesEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.LearnedPageDao;
import net.elnefen.common.synchronization.model.LearnedPage;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;

import org.joda.time.DateTime;

public class LearnedPageDaoSynch implements LearnedPageDao {
    private SynchronizableLearnedPage androidToSmnetLearnPage(LearnedPagesEntity obj) {
        LearnedPage page = new LearnedPage();

        page.setCourseId(SynchUtil.getGuid(obj.getCourseId()));
        // Converts the stored day count to a DateTime via DaysConverter, then to a Date with the
        // same milliseconds.
        page.setDate(new java.util.Date(DaysConverter.Companion.fromDays(obj.getDate()).getMillis()));
        page.setModified(new java.util.Date(obj.getModified().getMillis()));
        page.setPageNumber(obj.getPageNumber());

        return page;
    }

    private LearnedPagesEntity smnetLearnedPageToAndroid(SynchronizableLearnedPage obj, SynchronizationContext context) {
        // The constructor takes user, course and page number, with user and course coming from the
        // context.
        LearnedPagesEntity page = new LearnedPagesEntity(context.getUserId(), context.getCourseId(), obj.getPageNumber());
        // Converts the incoming date to the day count the table stores.
        page.setDate(DaysConverter.Companion.toDays(new DateTime(obj.getDate().getTime())));
        page.setModified(new DateTime(obj.getModified().getTime()));
        page.setUserId(context.getUserId());

        return page;
    }

    @Override
    public List<SynchronizableLearnedPage> getSynchronizables(java.util.Date date, SynchronizationContext context) {
        // Returns null rather than an empty list when no page changed after date.
        LinkedList<LearnedPagesEntity> pages = new com.elnefen.backend.dao.LearnedPageDao().getSynchronizables(context.getCourseId(), context.getUserId(), new DateTime(date.getTime()));
        if(!pages.isEmpty()){
            LinkedList<SynchronizableLearnedPage> result = new LinkedList<>();
            for (LearnedPagesEntity o : pages) {
                result.add(androidToSmnetLearnPage(o));
            }
            return result;
        }
        return null;
    }

    @Override
    public void add(SynchronizableLearnedPage local, SynchronizationContext context) {
        new com.elnefen.backend.dao.LearnedPageDao().insert(smnetLearnedPageToAndroid(local, context));
    }

    @Override
    public SynchronizableLearnedPage getLocal(SynchronizableLearnedPage record, SynchronizationContext context) {
        // The select returns a list for one page number, and only its first entry is compared with
        // the incoming record.
        LinkedList<LearnedPagesEntity> list =  new com.elnefen.backend.dao.LearnedPageDao().select(context.getCourseId(), context.getUserId(), record.getPageNumber());
        if(!list.isEmpty())
        {
            return androidToSmnetLearnPage(list.getFirst());
        }
        return null;
    }


    @Override
    public void update(SynchronizableLearnedPage local, SynchronizationContext context) {
        new com.elnefen.backend.dao.LearnedPageDao().update(smnetLearnedPageToAndroid(local,context));
    }
}
