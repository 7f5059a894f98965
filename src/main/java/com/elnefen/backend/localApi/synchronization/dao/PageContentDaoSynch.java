/*
 * Copies page-content records between the local course database and the synchronization library in
 * both directions. The synchronization engine calls the four overrides: getSynchronizables reports
 * local changes since a date, getLocal looks up the local counterpart of an incoming record, and
 * add or update writes incoming records. Two private mappers convert the objects, and each call
 * creates its own backend PageContentDao, so the class holds no state. Course identity is the
 * local integer id on the database side and the course guid on the synchronization side.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.model.table.course.PageContentEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.PageContentDao;
import net.elnefen.common.synchronization.model.PageContent;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;

import org.joda.time.DateTime;

public class PageContentDaoSynch implements PageContentDao {

    /**
     * Builds a PageContent by copying each text field one to one, including the English-language
     * variants. The integer course id is turned into a guid through SynchUtil.getGuid, which gives
     * null if no course row exists. The Joda modified time becomes a java.util.Date with the same
     * milliseconds.
     */
    private SynchronizablePageContent androidToSmnetPageContent(PageContentEntity pageContentEntity) {
        PageContent pageContent = new PageContent();
        pageContent.setAnswer(pageContentEntity.getAnswer());
        pageContent.setChapterTitle(pageContentEntity.getChapterTitle());
        pageContent.setCourseId(SynchUtil.getGuid(pageContentEntity.getCourseId()));
        pageContent.setLessonTitle(pageContentEntity.getLessonTitle());
        pageContent.setModified(new Date(pageContentEntity.getModified().getMillis()));
        pageContent.setPageNumber(pageContentEntity.getPageNumber());
        pageContent.setQuestion(pageContentEntity.getQuestion());
        pageContent.setQuestionTitle(pageContentEntity.getQuestionTitle());
        pageContent.setAnswerEN(pageContentEntity.getAnswerEn());
        pageContent.setQuestionEN(pageContentEntity.getQuestionEn());
        pageContent.setQuestionTitleEN(pageContentEntity.getQuestionTitleEn());
        pageContent.setSpeech(pageContentEntity.getSpeech());
        return pageContent;
    }

    @Override
    public List<SynchronizablePageContent> getSynchronizables(Date since, SynchronizationContext context) {
        // get page content from local repository
        com.elnefen.backend.dao.PageContentDao pageContentDao = new com.elnefen.backend.dao.PageContentDao();
        // The since date keeps its millisecond value as a Joda DateTime, and only the course in
        // the context is searched.
        LinkedList<PageContentEntity> localPageContents = pageContentDao.getSynchronizables(context.getCourseId(), new DateTime(since.getTime()));

        // An empty result gives null rather than an empty list, so callers must check for null
        // before iterating.
        if (!(localPageContents.isEmpty())) {
            LinkedList<SynchronizablePageContent> synchronizablePageContents = new LinkedList<>();
            for (PageContentEntity androidPageContent : localPageContents) {
                SynchronizablePageContent synchronizablePageContent = androidToSmnetPageContent(androidPageContent);
                synchronizablePageContents.add(synchronizablePageContent);
            }
            return synchronizablePageContents;
        }
        return null;
    }

    /**
     * The course id comes from the context, not from the record's guid, so an incoming record is
     * always stored under the course being synchronized. The modified Date is stored as epoch
     * milliseconds.
     */
    private PageContentEntity smnetPageContentToAndroid(SynchronizablePageContent synchronizablePageContent, SynchronizationContext context) {
        PageContentEntity pageContentEntity = new PageContentEntity();
        pageContentEntity.setAnswer(synchronizablePageContent.getAnswer());
        pageContentEntity.setChapterTitle(synchronizablePageContent.getChapterTitle());
        pageContentEntity.setCourseId(context.getCourseId());
        pageContentEntity.setLessonTitle(synchronizablePageContent.getLessonTitle());
        pageContentEntity.setModified(synchronizablePageContent.getModified().getTime());
        pageContentEntity.setPageNumber(synchronizablePageContent.getPageNumber());
        pageContentEntity.setQuestion(synchronizablePageContent.getQuestion());
        pageContentEntity.setQuestionTitle(synchronizablePageContent.getQuestionTitle());
        pageContentEntity.setAnswerEn(synchronizablePageContent.getAnswerEN());
        pageContentEntity.setQuestionEn(synchronizablePageContent.getQuestionEN());
        pageContentEntity.setQuestionTitleEn(synchronizablePageContent.getQuestionTitleEN());
        pageContentEntity.setSpeech(synchronizablePageContent.getSpeech());
        return pageContentEntity;
    }

    @Override
    public void add(SynchronizablePageContent synchronizablePageContent, SynchronizationContext context) {
        PageContentEntity pageContentEntity = smnetPageContentToAndroid(synchronizablePageContent, context);
        com.elnefen.backend.dao.PageContentDao pageContentDao = new com.elnefen.backend.dao.PageContentDao();
        // Inserts without checking for an existing row; the engine is expected to call getLocal
        // first and pick add or update.
        pageContentDao.insert(pageContentEntity);
    }

    @Override
    public SynchronizablePageContent getLocal(SynchronizablePageContent synchronizablePageContent, SynchronizationContext context) {
        com.elnefen.backend.dao.PageContentDao pageContentDao = new com.elnefen.backend.dao.PageContentDao();
        // A local row is identified by the context's course id together with the page number, so a
        // page number is unique only within one course.
        PageContentEntity localPageContent = pageContentDao.select(context.getCourseId(), synchronizablePageContent.getPageNumber());
        if (localPageContent != null) {
            // The local row is returned in synchronization form so the engine can compare it, for
            // example by modified time, with the incoming record.
            return androidToSmnetPageContent(localPageContent);
        }
        return null;
    }

    @Override
    public void update(SynchronizablePageContent synchronizablePageContent, SynchronizationContext context) {
        // The entity is rebuilt from the incoming record only, so each local column listed in the
        // mapper is overwritten.
        PageContentEntity pageContentEntity = smnetPageContentToAndroid(synchronizablePageContent, context);
        com.elnefen.backend.dao.PageContentDao pageContentDao = new com.elnefen.backend.dao.PageContentDao();
        pageContentDao.update(pageContentEntity);
    }
}
