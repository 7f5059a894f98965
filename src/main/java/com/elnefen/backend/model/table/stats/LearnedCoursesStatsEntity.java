/*
 * Holds learning statistics for a user and a course: a date, a modified timestamp, counters of
 * pages, repetitions, lapses and exercises, and two accumulated times. Every numeric field uses a
 * wrapper type, so an unset value reads back as null rather than zero. The modified time can be
 * given either as epoch milliseconds or as a DateTime, and both setters replace the whole value.
 */
package com.elnefen.backend.model.table.stats;

import org.joda.time.DateTime;

public class LearnedCoursesStatsEntity
{
    /**
     * Each wrapper field starts as null; unboxing an unset value into an int or long throws
     * NullPointerException.
     */
    private Integer userid;
    private Integer courseId;
    /**
     * The date is an Integer, stored and returned as given; nothing here converts it to or from
     * the modified DateTime.
     */
    private Integer date;
    private DateTime modified;
    private Integer doneNewPages;
    private Integer doneNewRepetitions;
    private Integer introducedPages;
    private Integer introducedRepetitions;
    private Integer doneLapses;
    private Integer doneNewExercices;
    private Integer doneOldRepetitions;
    private Integer scheduledRepetitions;
    private Integer repetitionPagesCounter;
    private Integer learnPagesCounter;
    /**
     * The two time fields are Long while every counter is Integer, so they can hold values above
     * 2147483647.
     */
    private Long learnPagesTime;
    private Long repetitionPagesTime;

    public Integer getCourseId()
    {
        return courseId;
    }

    public Integer getDate()
    {
        return date;
    }

    public Integer getDoneLapses()
    {
        return doneLapses;
    }

    public Integer getDoneNewExercices()
    {
        return doneNewExercices;
    }

    public Integer getDoneNewPages()
    {
        return doneNewPages;
    }

    public Integer getDoneNewRepetitions()
    {
        return doneNewRepetitions;
    }

    public Integer getDoneOldRepetitions()
    {
        return doneOldRepetitions;
    }

    public Integer getIntroducedPages()
    {
        return introducedPages;
    }

    public Integer getIntroducedRepetitions()
    {
        return introducedRepetitions;
    }

    public Integer getLearnPagesCounter()
    {
        return learnPagesCounter;
    }

    public Long getLearnPagesTime()
    {
        return learnPagesTime;
    }

    public DateTime getModified()
    {
        return modified;
    }

    public Integer getRepetitionPagesCounter()
    {
        return repetitionPagesCounter;
    }

    public Long getRepetitionPagesTime()
    {
        return repetitionPagesTime;
    }

    public Integer getScheduledRepetitions()
    {
        return scheduledRepetitions;
    }

    public Integer getUserid()
    {
        return userid;
    }

    public void setCourseId(Integer courseId)
    {
        this.courseId = courseId;
    }

    public void setDate(Integer date)
    {
        this.date = date;
    }

    public void setDoneLapses(Integer doneLapses)
    {
        this.doneLapses = doneLapses;
    }

    public void setDoneNewExercices(Integer doneNewExercices)
    {
        this.doneNewExercices = doneNewExercices;
    }

    public void setDoneNewPages(Integer doneNewPages)
    {
        this.doneNewPages = doneNewPages;
    }

    public void setDoneNewRepetitions(Integer doneNewRepetitions)
    {
        this.doneNewRepetitions = doneNewRepetitions;
    }

    public void setDoneOldRepetitions(Integer doneOldRepetitions)
    {
        this.doneOldRepetitions = doneOldRepetitions;
    }

    public void setIntroducedPages(Integer introducedPages)
    {
        this.introducedPages = introducedPages;
    }

    public void setIntroducedRepetitions(Integer introducedRepetitions)
    {
        this.introducedRepetitions = introducedRepetitions;
    }

    public void setLearnPagesCounter(Integer learnPagesCounter)
    {
        this.learnPagesCounter = learnPagesCounter;
    }

    public void setLearnPagesTime(Long learnPagesTime)
    {
        this.learnPagesTime = learnPagesTime;
    }

    /**
     * Read as milliseconds since the epoch and turned into a Joda DateTime in the default time
     * zone; 0 gives the epoch instant itself.
     */
    public void setModified(long modified)
    {
        this.modified = new DateTime(modified);
    }

    public void setModified(DateTime modified)
    {
        this.modified = modified;
    }

    public void setRepetitionPagesCounter(Integer repetitionPagesCounter)
    {
        this.repetitionPagesCounter = repetitionPagesCounter;
    }

    public void setRepetitionPagesTime(Long repetitionPagesTime)
    {
        this.repetitionPagesTime = repetitionPagesTime;
    }

    public void setScheduledRepetitions(Integer scheduledRepetitions)
    {
        this.scheduledRepetitions = scheduledRepetitions;
    }

    /**
     * The accessors keep the lower-case "id" of the field, so bean-style mappers see a property
     * named userid, not userId.
     */
    public void setUserid(Integer userid)
    {
        this.userid = userid;
    }
}
