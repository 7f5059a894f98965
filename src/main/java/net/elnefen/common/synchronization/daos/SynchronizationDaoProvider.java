/*
 * Supplies one typed DAO per synchronizable model type. SynchronizationDaoFactory calls at most
 * one of these getters per lookup and caches nothing, so an implementation decides whether
 * repeated calls return the same instance.
 */
package net.elnefen.common.synchronization.daos;

/**
 * The dao provider interface facilitated to synchronize objects
 */
public interface SynchronizationDaoProvider {

    CourseDao getCourseDao();

    LearnedCourseDao getLearnedCourseDao();

    LearnedPageDao getLearnedPageDao();

    PageContentDao getPageContentDao();

    PageInteractionDao getPageInteractionDao();

    PageDao getPageDao();

    RepetitionDao getRepetitionDao();

    TreeDao getTreeDao();

    TreeNodeDao getTreeNodeDao();

    FileDao getFileDao();

    NoteDao getNoteDao();

    DrillDao getDrillDao();

    /**
     * Returned by the factory for SynchronizableCourseConfig objects, not for learned course
     * objects.
     */
    LearnedCourseConfigDao getLearnedCourseConfigDao();

    CalendarDayDao getCalendarDayDao();

    PageConfigurationDao getPageConfigurationDao();

    RepetitionHistoryDao getRepetitionHistoryDao();

    UserNotificationDao getUserNotificationDao();

    PageSpeechSettingsDao getPageSpeechSettingsDao();

    CourseSpeechSettingsDao getCourseSpeechSettingsDao();
}
