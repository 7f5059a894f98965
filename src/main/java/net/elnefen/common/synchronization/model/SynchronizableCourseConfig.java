/*
 * Per-course settings contract holding a page configuration string and two daily counts, pages per
 * day and repetitions per day, plus the modification date.
 */
package net.elnefen.common.synchronization.model;

public interface SynchronizableCourseConfig extends Synchronizable {

    String getPagesConfiguration();

    int getPagesPerDay();

    int getRepetitionsPerDay();

    void setPagesConfiguration(String pagesConfiguration);

    void setPagesPerDay(int pagesPerDay);

    void setRepetitionsPerDay(int repetitionsPerDay);
}
