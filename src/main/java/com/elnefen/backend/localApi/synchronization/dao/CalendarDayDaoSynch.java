/*
 * Adapts the app's calendar-day table to the synchronization library's CalendarDayDao. Local
 * entities store the day as an integer day count, while the library model carries a Date, and
 * DaysConverter translates between the two in each direction. When server data is written, user
 * and course ids come from the SynchronizationContext, because this mapping does not read them
 * from the library record. Every call creates a fresh backend CalendarDayDao.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.CalendarDayEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.CalendarDayDao;
import net.elnefen.common.synchronization.model.CalendarDay;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;

import org.joda.time.DateTime;

public class CalendarDayDaoSynch implements CalendarDayDao {
    private static String TAG = CalendarDayDaoSynch.class.getSimpleName();

    /**
     * Converts local to library: the day count becomes a DateTime and then a Date, and modified
     * goes through toDate. User and course ids are not copied.
     */
    private SynchronizableCalendarDay androidToSmnetCalendarDay(CalendarDayEntity entity) {
        CalendarDay calendarDay = new CalendarDay();
        DateTime dayDate = DaysConverter.Companion.fromDays(entity.getDay());
        calendarDay.setDate(dayDate.toDate());
        calendarDay.setDisabled(entity.getDisabled());
        calendarDay.setModified(entity.getModified().toDate());
        return calendarDay;
    }

    private com.elnefen.backend.dao.CalendarDayDao getCalendarDayDao() {
        return new com.elnefen.backend.dao.CalendarDayDao() ;
    }

    /**
     * Converts server to local: the ids come from the context, and the record's Date is turned
     * into a day count through epoch millis.
     */
    private CalendarDayEntity smnetCalendarDayToAndroid(SynchronizableCalendarDay synchCalendarDay, SynchronizationContext syncContext) {
        CalendarDayEntity calendarDayEntity = new CalendarDayEntity();
        calendarDayEntity.setUserId(syncContext.getUserId());
        calendarDayEntity.setCourseId(syncContext.getCourseId());
        int days = DaysConverter.Companion.toDays(new DateTime(synchCalendarDay.getDate().getTime()));
        calendarDayEntity.setDay(days);
        calendarDayEntity.setDisabled(synchCalendarDay.isDisabled());
        DateTime date = new DateTime(synchCalendarDay.getModified().getTime());
        calendarDayEntity.setModified(date);
        return calendarDayEntity;
    }

    @Override
    public List<SynchronizableCalendarDay> getSynchronizables(Date date, SynchronizationContext syncContext) {
        Date lastSyncDate = date;
        List<CalendarDayEntity> list = getCalendarDayDao().getSynchronizables(syncContext.getCourseId(), syncContext.getUserId(),
                new DateTime(lastSyncDate.getTime()));
        if (!list.isEmpty()) {
            List<SynchronizableCalendarDay> returnedList = new LinkedList<>();
            for (CalendarDayEntity n :
                 list) {
                SynchronizableCalendarDay synchronizableCalendarDay = androidToSmnetCalendarDay(n);
                returnedList.add(synchronizableCalendarDay);
            }
            return returnedList;
        }

        return null;
    }

    @Override
    public void add(SynchronizableCalendarDay calendarDay, SynchronizationContext synchronizationContext) {
        CalendarDayEntity calendarDayEntity = smnetCalendarDayToAndroid(calendarDay, synchronizationContext);
        getCalendarDayDao().insert(calendarDayEntity);
    }

    @Override
    public SynchronizableCalendarDay getLocal(SynchronizableCalendarDay synchCalendarDay, SynchronizationContext synchronizationContext) {
        int days = DaysConverter.Companion.toDays(new DateTime(synchCalendarDay.getDate().getTime()));
        CalendarDayEntity entity = getCalendarDayDao().select(synchronizationContext.getUserId(), synchronizationContext.getCourseId(), days);
        if (entity != null)
            return androidToSmnetCalendarDay(entity);

        return null;
    }

    @Override
    public void update(SynchronizableCalendarDay serverCalendarDay, SynchronizationContext synchronizationContext) {
        CalendarDayEntity calendarDayEntity = smnetCalendarDayToAndroid(serverCalendarDay, synchronizationContext);
        getCalendarDayDao().update(calendarDayEntity);
    }
}
