package net.elnefen.common.synchronization.daos;

import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;

/**
 * The DAO interface of the CalendarDay Synchronizable object
 */
public interface CalendarDayDao extends SynchronizableDao<SynchronizableCalendarDay> {

}
