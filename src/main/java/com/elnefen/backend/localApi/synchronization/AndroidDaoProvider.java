/*
 * Gives the shared synchronization library the Android DAO implementations, one getter per entity
 * type declared by SynchronizationDaoProvider. Synchronization creates one provider in its
 * constructor and passes it into every SynchronizationContext it builds, so library code that
 * works only through the DAO interfaces gets these local classes. The provider holds no state, and
 * each getter constructs a new DAO on every call, so nothing is cached and two calls never return
 * the same object.
 */
package com.elnefen.backend.localApi.synchronization;

import com.elnefen.backend.localApi.synchronization.dao.CalendarDayDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.CourseDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.CourseSpeechSettingsDaoSync;
import com.elnefen.backend.localApi.synchronization.dao.DrillDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.FileDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.LearnedCourseConfigDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.LearnedCourseDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.LearnedPageDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.NoteDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.PageConfigurationDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.PageContentDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.PageDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.PageInteractionDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.PageSpeechSettingsDaoSync;
import com.elnefen.backend.localApi.synchronization.dao.RepetitionDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.RepetitionHistoryDaoSync;
import com.elnefen.backend.localApi.synchronization.dao.TreeDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.TreeNodeDaoSynch;
import com.elnefen.backend.localApi.synchronization.dao.UserNotificationDaoSync;

import net.elnefen.common.synchronization.daos.CalendarDayDao;
import net.elnefen.common.synchronization.daos.CourseDao;
import net.elnefen.common.synchronization.daos.CourseSpeechSettingsDao;
import net.elnefen.common.synchronization.daos.DrillDao;
import net.elnefen.common.synchronization.daos.FileDao;
import net.elnefen.common.synchronization.daos.LearnedCourseConfigDao;
import net.elnefen.common.synchronization.daos.LearnedCourseDao;
import net.elnefen.common.synchronization.daos.LearnedPageDao;
import net.elnefen.common.synchronization.daos.NoteDao;
import net.elnefen.common.synchronization.daos.PageConfigurationDao;
import net.elnefen.common.synchronization.daos.PageContentDao;
import net.elnefen.common.synchronization.daos.PageDao;
import net.elnefen.common.synchronization.daos.PageInteractionDao;
import net.elnefen.common.synchronization.daos.PageSpeechSettingsDao;
import net.elnefen.common.synchronization.daos.RepetitionDao;
import net.elnefen.common.synchronization.daos.RepetitionHistoryDao;
import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.daos.TreeDao;
import net.elnefen.common.synchronization.daos.TreeNodeDao;
import net.elnefen.common.synchronization.daos.UserNotificationDao;

/**
 * Stateless, so a new provider per Synchronization costs nothing beyond the object itself, and
 * providers from separate runs share nothing.
 */
public class AndroidDaoProvider implements SynchronizationDaoProvider {
    @Override
    public CalendarDayDao getCalendarDayDao() { return new CalendarDayDaoSynch(); }
    @Override
    public CourseDao getCourseDao() { return new CourseDaoSynch(); }
    @Override
    public CourseSpeechSettingsDao getCourseSpeechSettingsDao() { return new CourseSpeechSettingsDaoSync(); }
    @Override
    public DrillDao getDrillDao() { return new DrillDaoSynch(); }
    @Override

    public FileDao getFileDao() { return new FileDaoSynch(); }
    @Override
    public LearnedCourseConfigDao getLearnedCourseConfigDao() { return new LearnedCourseConfigDaoSynch(); }
    @Override
    public LearnedCourseDao getLearnedCourseDao() { return new LearnedCourseDaoSynch(); }
    @Override
    public LearnedPageDao getLearnedPageDao() { return new LearnedPageDaoSynch(); }
    @Override
    public NoteDao getNoteDao() { return new NoteDaoSynch(); }
    @Override
    public PageConfigurationDao getPageConfigurationDao() { return new PageConfigurationDaoSynch(); }
    @Override
    public PageContentDao getPageContentDao() { return new PageContentDaoSynch(); }
    @Override
    public PageDao getPageDao() { return new PageDaoSynch(); }
    /**
     * The trailing braces create an anonymous subclass with no overridden members, so the object
     * behaves as a PageInteractionDaoSynch but its runtime class is a different, unnamed one.
     */
    @Override
    public PageInteractionDao getPageInteractionDao() { return new PageInteractionDaoSynch(){}; }
    @Override
    public PageSpeechSettingsDao getPageSpeechSettingsDao() { return new PageSpeechSettingsDaoSync(); }
    @Override
    public RepetitionDao getRepetitionDao() { return new RepetitionDaoSynch(); }
    @Override
    public RepetitionHistoryDao getRepetitionHistoryDao() { return new RepetitionHistoryDaoSync(); }
    @Override
    public TreeDao getTreeDao() { return new TreeDaoSynch(); }
    @Override
    public TreeNodeDao getTreeNodeDao() { return new TreeNodeDaoSynch(); }
    /**
     * The last getter matches the rest: a fresh UserNotificationDaoSync on each call.
     */
    @Override
    public UserNotificationDao getUserNotificationDao() { return new UserNotificationDaoSync(); }
}
