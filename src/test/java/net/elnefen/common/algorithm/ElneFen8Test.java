/*
 * Grades repetitions through ElneFen8 using the app's course and repetition entities as the
 * algorithm's collection and item. The randomInt override returns 0 so the interval spread is off
 * and results can be compared exactly. The tests check the first grade, the effect of the
 * requested forgetting index, and a passing then a failing answer on the same repetition, each
 * given when it falls due.
 */
package net.elnefen.common.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elnefen.backend.learnLogic.learn.AndroidRecordDataFactory;
import com.elnefen.backend.learnLogic.learn.answer.AlgorithmCollection;
import com.elnefen.backend.learnLogic.learn.answer.AlgorithmItem;
import com.elnefen.backend.model.table.learn.LearnedCourseEntity;
import com.elnefen.backend.model.table.learn.RepetitionEntity;

import net.elnefen.common.algorithm.model.OptimizationRecord;

import org.junit.Test;

/**
 * Grades a repetition through ElneFen8 over the app's adapters, with the interval spread switched
 * off so the schedule is exact.
 */
public class ElneFen8Test {

    /**
     * Used as "today" for the first answer; later answers are dated DAY plus the intervals
     * returned.
     */
    private static final int DAY = 20000;

    private final LearnedCourseEntity course = new LearnedCourseEntity();
    /**
     * Both the course and the repetition are mutated by each grade, so state carries from one call
     * to the next within a test.
     */
    private final RepetitionEntity repetition = new RepetitionEntity(1, 2, 3);

    private void grade(int grade, int today) {
        // The anonymous subclass fixes randomInt at 0, so scheduling has no random spread.
        new ElneFen8(new AlgorithmCollection(course), new AlgorithmItem(repetition), (short) grade, today) {
            @Override
            protected int randomInt(int bound) {
                return 0;
            }
        }.execute();
    }

    @Test
    public void firstAnswerSchedulesFromTheNewRecordAndStoresIt() {
        course.setRequestedFI(10f);

        grade(5, DAY);

        assertNotNull(course.getOptRec());
        // The course keeps the optimisation record as bytes, read back with the app's
        // deserializer.
        OptimizationRecord stored = new AndroidRecordDataFactory().createDeserializer().deserialize(course.getOptRec());
        // The first interval comes from the first cell of ofm divided by 1000 and rounded, e.g.
        // 4000 gives 4.
        assertEquals(Math.round(stored.ofm[0][0] / 1000f), repetition.getInterval());
        assertTrue(repetition.getInterval() >= 1);
        assertEquals(1, repetition.getRepetitions());
        assertEquals(0, repetition.getLapses());
        assertEquals(5, repetition.getFirstGrade());
        assertEquals(DAY, repetition.getLastRepetition());
    }

    @Test
    public void higherRequestedForgettingIndexGivesLongerIntervals() {
        // The course here has no requested forgetting index set, so the default is compared
        // against 20.
        grade(5, DAY);
        int defaultInterval = repetition.getInterval();
        RepetitionEntity other = new RepetitionEntity(1, 2, 4);
        LearnedCourseEntity lenient = new LearnedCourseEntity();
        lenient.setRequestedFI(20f);

        new ElneFen8(new AlgorithmCollection(lenient), new AlgorithmItem(other), (short) 5, DAY) {
            @Override
            protected int randomInt(int bound) {
                return 0;
            }
        }.execute();

        assertTrue(other.getInterval() > defaultInterval);
    }

    @Test
    public void passGrowsTheIntervalAndFailCountsALapse() {
        course.setRequestedFI(10f);
        grade(5, DAY);
        int first = repetition.getInterval();
        // The second answer is given exactly on the day it falls due.
        int second = DAY + first;

        grade(4, second);
        int grown = repetition.getInterval();

        assertEquals(2, repetition.getRepetitions());
        // A pass must grow the interval by at least a day and by at least 10 percent: from 4,
        // max(5, round(4.4)) = 5.
        assertTrue(grown >= Math.max(first + 1, Math.round(1.1f * first)));
        assertEquals(second, repetition.getLastRepetition());

        grade(1, second + grown);

        // A fail resets the count to 1, records a lapse and gives an interval shorter than the
        // last.
        assertEquals(1, repetition.getRepetitions());
        assertEquals(1, repetition.getLapses());
        assertTrue(repetition.getInterval() < grown);
    }
}
