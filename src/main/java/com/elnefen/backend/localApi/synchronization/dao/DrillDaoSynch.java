/*
 * Moves drill records between the app's DrillDao table and the sync library's Drill model. Dates
 * are day counts locally and Date values in the library, and DaysConverter converts between them.
 * Course ids cross through SynchUtil, as a guid outward and as an int inward. On the way in, the
 * user id comes from the context, because this mapping does not copy one from the library drill.
 * Every call creates a fresh backend DrillDao.
 */
package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.table.learn.DrillEntity;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.daos.DrillDao;
import net.elnefen.common.synchronization.model.Drill;
import net.elnefen.common.synchronization.model.SynchronizableDrill;

import org.joda.time.DateTime;

public class DrillDaoSynch implements DrillDao{

    /**
     * Converts server to local: the date becomes a day count through epoch millis, modified is set
     * from millis, and the user id comes from the context.
     */
    private DrillEntity smnetDrillToAndroid(SynchronizableDrill serverDrill, SynchronizationContext synchronizationContext) {
        DrillEntity drillEntity = new DrillEntity();
        drillEntity.setCounter(serverDrill.getCounter());
        drillEntity.setCourseId(SynchUtil.getId(serverDrill.getCourseId()));
        int days = DaysConverter.Companion.toDays(new DateTime(serverDrill.getDate().getTime()));
        drillEntity.setDate(days);
        drillEntity.setModified(serverDrill.getModified().getTime());
        drillEntity.setPageNumber(serverDrill.getPageNumber());
        drillEntity.setDone(serverDrill.isDone());
        drillEntity.setUserId(synchronizationContext.getUserId());
        return drillEntity;
    }

    /**
     * Converts local to library: the day count becomes a Date, and the user id is not copied.
     */
    private SynchronizableDrill androidToSmnetDrill(DrillEntity drillEntity) {
        Drill drill = new Drill();
        drill.setCounter(drillEntity.getCounter());
        drill.setCourseId(SynchUtil.getGuid(drillEntity.getCourseId()));
        drill.setDate(new Date(DaysConverter.Companion.fromDays(drillEntity.getDate()).getMillis()));
        drill.setModified(new Date(drillEntity.getModified().getMillis()));
        drill.setPageNumber(drillEntity.getPageNumber());
        drill.setDone(drillEntity.isDone());
        return drill;
    }

    private String toString(SynchronizableDrill synchDrill) {
        return "SynchDrillEntity{" +
                " courseId=" + synchDrill.getCourseId() +
                ", pageNumber=" + synchDrill.getPageNumber() +
                ", date=" + synchDrill.getDate() +
                ", counter=" + synchDrill.getCounter() +
                ", done=" + synchDrill.isDone() +
                ", modified=" + synchDrill.getModified() +
                "}" ;
    }

    @Override
    public List<SynchronizableDrill> getSynchronizables(Date date, SynchronizationContext syncContext) {
        Date lastSyncDate = date;
        List<DrillEntity> list = new com.elnefen.backend.dao.DrillDao().getSynchronizables(syncContext.getCourseId(), syncContext.getUserId(),
                new DateTime(lastSyncDate.getTime()));

        if (!list.isEmpty()) {
            List<SynchronizableDrill> returnedList = new LinkedList<>();
            for (DrillEntity n :
                    list) {
                SynchronizableDrill drill = androidToSmnetDrill(n);
                returnedList.add(drill);
                // Finished drills stay until the upload has returned; Synchronization deletes them
                // then, so a failed upload sends them again next time.
            }
            return returnedList;
        }

        return null;
    }


    @Override
    public void add(SynchronizableDrill drill, SynchronizationContext synchronizationContext) {
        DrillEntity drillEntity = smnetDrillToAndroid(drill, synchronizationContext);
        com.elnefen.backend.dao.DrillDao drillDaoSql = new com.elnefen.backend.dao.DrillDao();
        drillDaoSql.insert(drillEntity);
    }

    @Override
    public SynchronizableDrill getLocal(SynchronizableDrill drill, SynchronizationContext synchronizationContext) {
        com.elnefen.backend.dao.DrillDao drillDaoSql = new com.elnefen.backend.dao.DrillDao();
        List<DrillEntity> list = drillDaoSql.getLocal(synchronizationContext.getCourseId(), synchronizationContext.getUserId(), drill.getPageNumber());

        if (!list.isEmpty()) {
            DrillEntity drillEntity = list.get(0);
            return androidToSmnetDrill(drillEntity);
        }

        return null;
    }

    @Override
    public void update(SynchronizableDrill serverDrill, SynchronizationContext synchronizationContext) {
        DrillEntity drillEntity = smnetDrillToAndroid(serverDrill, synchronizationContext);
        com.elnefen.backend.dao.DrillDao drillDaoSql = new com.elnefen.backend.dao.DrillDao();
        drillDaoSql.update(drillEntity);
    }
}
