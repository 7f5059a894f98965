/*
 * Picks the DAO for a synchronizable model object by testing its runtime type against each known
 * model interface in turn, then asking the injected provider for that type's DAO. The factory
 * keeps no DAOs of its own, so every call goes back to the provider. The result is typed with a
 * wildcard, so a caller cannot pass data to add or update on it without first casting to the
 * concrete DAO interface.
 */
package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;
import net.elnefen.common.synchronization.model.SynchronizableCourse;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;
import net.elnefen.common.synchronization.model.SynchronizableCourseSpeechSettings;
import net.elnefen.common.synchronization.model.SynchronizableDrill;
import net.elnefen.common.synchronization.model.SynchronizableFile;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;
import net.elnefen.common.synchronization.model.SynchronizableNote;
import net.elnefen.common.synchronization.model.SynchronizablePage;
import net.elnefen.common.synchronization.model.SynchronizablePageConfiguration;
import net.elnefen.common.synchronization.model.SynchronizablePageContent;
import net.elnefen.common.synchronization.model.SynchronizablePageInteraction;
import net.elnefen.common.synchronization.model.SynchronizablePageSpeechSettings;
import net.elnefen.common.synchronization.model.SynchronizableRepetition;
import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory;
import net.elnefen.common.synchronization.model.SynchronizableTree;
import net.elnefen.common.synchronization.model.SynchronizableTreeNode;
import net.elnefen.common.synchronization.model.SynchronizableUserNotification;

/**
 * Provides the appropriate daos from the specified synchronizable object
 */
public class SynchronizationDaoFactory {

    /**
     * Source of every DAO that getDao returns; it is set once in the constructor and never
     * replaced.
     */
    private SynchronizationDaoProvider daoProvider;

    /**
     * The provider is not checked for null here; a null provider only throws a
     * NullPointerException once getDao reaches a matching type.
     */
    public SynchronizationDaoFactory(SynchronizationDaoProvider daoProvider) {
        this.daoProvider = daoProvider;
    }

    /**
     * Returns the appropriate dao from the synchronizable object
     * @param synchronizable the synchronizable object
     * @return the dao from the synchronizable object, or null if there is none
     */
    public SynchronizableDao<? extends Synchronizable> getDao(Synchronizable synchronizable) {
        // Checks run from top to bottom and the first match returns, so a model type that extends
        // or implements another listed type gets the DAO of whichever check comes first. When
        // adding a type, place it above any listed type it extends. Page content and page
        // interaction are both tested before page.
        if (synchronizable instanceof SynchronizableCourse) {
            return daoProvider.getCourseDao();
        }
        if (synchronizable instanceof SynchronizableLearnedCourse) {
            return daoProvider.getLearnedCourseDao();
        }
        if (synchronizable instanceof SynchronizableLearnedPage) {
            return daoProvider.getLearnedPageDao();
        }
        if (synchronizable instanceof SynchronizablePageContent) {
            return daoProvider.getPageContentDao();
        }
        if (synchronizable instanceof SynchronizablePageInteraction) {
            return daoProvider.getPageInteractionDao();
        }
        if (synchronizable instanceof SynchronizablePage) {
            return daoProvider.getPageDao();
        }
        if (synchronizable instanceof SynchronizableRepetition) {
            return daoProvider.getRepetitionDao();
        }
        if (synchronizable instanceof SynchronizableDrill) {
            return daoProvider.getDrillDao();
        }
        if (synchronizable instanceof SynchronizableTree) {
            return daoProvider.getTreeDao();
        }
        if (synchronizable instanceof SynchronizableTreeNode) {
            return daoProvider.getTreeNodeDao();
        }
        if (synchronizable instanceof SynchronizableFile) {
            return daoProvider.getFileDao();
        }
        if (synchronizable instanceof SynchronizableNote) {
            return daoProvider.getNoteDao();
        }
        // SynchronizableCourseConfig is served by the provider's learned course config DAO, the
        // one pairing here whose names do not line up.
        if (synchronizable instanceof SynchronizableCourseConfig) {
            return daoProvider.getLearnedCourseConfigDao();
        }
        if (synchronizable instanceof SynchronizableCalendarDay) {
            return daoProvider.getCalendarDayDao();
        }
        if (synchronizable instanceof SynchronizablePageConfiguration) {
            return daoProvider.getPageConfigurationDao();
        }
        if (synchronizable instanceof SynchronizableRepetitionHistory) {
            return daoProvider.getRepetitionHistoryDao();
        }
        if (synchronizable instanceof SynchronizableUserNotification) {
            return daoProvider.getUserNotificationDao();
        }
        if (synchronizable instanceof SynchronizablePageSpeechSettings) {
            return daoProvider.getPageSpeechSettingsDao();
        }
        if (synchronizable instanceof SynchronizableCourseSpeechSettings) {
            return daoProvider.getCourseSpeechSettingsDao();
        }
        // Reached for a null argument, since instanceof is false for null, and for any type not
        // listed above; callers must handle the null result.
        return null;
    }

}
