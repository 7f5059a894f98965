/*
 * Builds the starting learned-course record for a course entity and the current user, before any
 * learning data exists.
 */
package com.elnefen.backend.model.table.learn;

import com.elnefen.backend.model.api.course.enums.CourseType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.core.Core;
import com.elnefen.model.course.CourseEntity;

import org.joda.time.DateTime;

public class LearnedCourseHelper {

    public static LearnedCourseEntity init(CourseEntity remote) {
        LearnedCourseEntity learnedEntity = new LearnedCourseEntity();
        learnedEntity.setCourseId(remote.getId());
        // BASE courses start on tree number 0, every other type on 1.
        if (remote.getType() == CourseType.BASE) {
            learnedEntity.setTreeNumber(0);
        } else {
            learnedEntity.setTreeNumber(1);
        }
        learnedEntity.setRequestedFI(LearnedCourseEntity.DEFAULT_REQUETED_FI);
        // Modified and lastSynchronized both start at epoch 0 and revision at 0. today, todayDone,
        // lastPageNum, selectedUnitNumber and flags stay null.
        learnedEntity.setModified(new DateTime(0L));
        learnedEntity.setRevision(0);
        learnedEntity.setUserId(Core.getCurrentUserId());
        learnedEntity.setLastSynchronized(0L);
        learnedEntity.setStatus(StatusType.INACTIVE);

        return learnedEntity;
    }
}
