package com.elnefen.backend.localApi.synchronization.dao;

import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;

import java.util.Date;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

// Scratch run by helper "sync"; removed after use.
@RunWith(RobolectricTestRunner.class)
public class SyncScratchRunTest {
    @Test
    public void addLearnedCourse() {
        SynchronizationContext context = new SynchronizationContext(7, null);
        context.set("courseId", 3);
        LearnedCourse remote = new LearnedCourse();
        remote.setModified(new Date());
        remote.setRevision(2);
        remote.setLastPageNumber(1);
        remote.setSelectedUnitNumber(0);
        remote.setTreeNumber(1);
        new LearnedCourseDaoSynch().add(remote, context);
        LearnedCourseEntity stored = new LearnedCourseDao().select(3, 7);
        assertNotNull(stored);
        System.out.println("SCRATCH lastSync=" + stored.getLastSynchronized() + " rev=" + stored.getRevision());
    }
}
