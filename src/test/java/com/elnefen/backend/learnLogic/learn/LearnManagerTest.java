/*
 * Grades one exercise page twice through LearnManager and reads back every table it touches. The
 * setup starts the app's database and inserts one exercise page and one active learned course. The
 * first call grades the page as new material and checks the repetition row, the course's revision,
 * its daily count and its optimization record. The second call grades it as a failed repetition
 * and checks the lapse, the interval history and the drill entry. givenACourseWithOneExercise is
 * also used by the local API tests to get the same starting data.
 */
package com.elnefen.backend.learnLogic.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elnefen.backend.dao.DrillDao;
import com.elnefen.backend.dao.LearnedCourseDao;
import com.elnefen.backend.dao.PageDao;
import com.elnefen.backend.dao.RepetitionDao;
import com.elnefen.backend.localApi.api.pages.LearnMode;
import com.elnefen.backend.localApi.utils.DaysConverter;
import com.elnefen.backend.model.api.course.enums.PageType;
import com.elnefen.backend.model.api.course.enums.StatusType;
import com.elnefen.backend.model.table.course.PageEntity;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.learn.RepetitionEntity;
import com.elnefen.core.Core;

import net.elnefen.common.algorithm.model.OptimizationRecord;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Grades an exercise page the way route 21 does (LearnManager → LearnExercise → ElneFenAlgorithm →
 * ElneFen8) against the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnManagerTest {

    private static final int USER = 3;
    private static final int COURSE = 5;
    private static final int PAGE = 12;

    @Before
    public void startAppWithACourse() {
        ((Core) RuntimeEnvironment.getApplication()).initApp();
        givenACourseWithOneExercise(USER, COURSE, PAGE);
    }

    /** A learnt, active course whose one page is an exercise. */
    public static void givenACourseWithOneExercise(int user, int courseId, int pageNumber) {
        PageEntity page = new PageEntity();
        page.setCourseId(courseId);
        page.setNumber(pageNumber);
        page.setType(PageType.EXERCISE);
        page.setName("page");
        page.setModified(new DateTime());
        new PageDao().insert(page);

        LearnedCourseEntity course = new LearnedCourseEntity();
        course.setUserId(user);
        course.setCourseId(courseId);
        course.setTreeNumber(1);
        // The revision starts at zero and the course has never been synchronized; each grade must
        // raise the revision by one, as the test checks.
        course.setRequestedFI(LearnedCourseEntity.DEFAULT_REQUETED_FI);
        course.setRevision(0);
        course.setModified(new DateTime(0L));
        course.setLastSynchronized(0L);
        course.setStatus(StatusType.ACTIVE);
        new LearnedCourseDao().insert(course);
    }

    /**
     * Same shape as the answer body the local API receives; only value, the grade, varies here.
     */
    private static String grade(int value) {
        return "{\"value\":" + value + ",\"time\":0,\"dontAskAgain\":false,"
                + "\"partialTime\":{\"timeToCheck\":1,\"timeToGrade\":1}}";
    }

    @Test
    public void newPageIsScheduledAndAFailedRepetitionLapsesIt() {
        // Today in days, taken before grading so the expected days match those written.
        int today = DaysConverter.Companion.todayInDays();

        // Returns the new interval in days.
        int interval = new LearnManager().learning(USER, COURSE, PAGE, LearnMode.NEW_MATERIAL, grade(5));

        RepetitionEntity stored = new RepetitionDao().select(COURSE, USER, PAGE);
        LearnedCourseEntity course = new LearnedCourseDao().select(COURSE, USER);
        assertTrue(interval >= 1);
        assertEquals(interval, stored.getInterval());
        // The next repetition is today plus the interval: today 20000 with interval 3 gives 20003.
        assertEquals(today + interval, stored.getNextRepetition());
        assertEquals(today, stored.getLastRepetition());
        assertEquals(1, stored.getRepetitions());
        assertEquals(5, stored.getGrades());
        assertEquals(1, (int) course.getRevision());
        assertEquals(1, (int) course.getTodayDone());
        // The optimization record is stored serialized on the course and must already carry data
        // after a single grade.
        OptimizationRecord record = new AndroidRecordDataFactory().createDeserializer().deserialize(course.getOptRec());
        assertTrue(record.ofm[0][0] > 0);
        // A passed page is not put into the drill.
        assertTrue(new DrillDao().select(COURSE, USER, PAGE).isEmpty());

        int lapsed = new LearnManager().learning(USER, COURSE, PAGE, LearnMode.REPETITONS, grade(1));

        RepetitionEntity after = new RepetitionDao().select(COURSE, USER, PAGE);
        assertNotNull(after);
        assertEquals(lapsed, after.getInterval());
        assertEquals(1, after.getLapses());
        // A failed repetition counts a lapse but leaves the repetition count at one.
        assertEquals(1, after.getRepetitions());
        // The interval from before the lapse is kept as text, so an interval of 3 gives "3".
        assertEquals(String.valueOf(interval), after.getIntervalHistory());
        assertEquals(2, (int) new LearnedCourseDao().select(COURSE, USER).getRevision());
        // The failed page is now queued for drilling.
        assertFalse(new DrillDao().select(COURSE, USER, PAGE).isEmpty());
    }
}
