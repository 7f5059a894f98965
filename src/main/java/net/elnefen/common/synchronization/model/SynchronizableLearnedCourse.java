/*
 * Contract for a learned-course record holding a clear date, last page number, selected unit
 * number, tree number and an option string for a course. Because it also extends Versioned,
 * implementers must keep an int revision next to the modification date; the last page and selected
 * unit are boxed Integers, so they can be null.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableLearnedCourse extends Versioned, Synchronizable {

    Date getClearDate();

    String getCourseId();

    Integer getLastPageNumber();

    String getOptRec();

    Integer getSelectedUnitNumber();

    int getTreeNumber();

    void setClearDate(Date clearDate);

    void setCourseId(String courseId);

    void setLastPageNumber(Integer lastPageNumber);

    void setOptRec(String optRec);

    void setSelectedUnitNumber(Integer selectedUnitNumber);

    void setTreeNumber(int treeNumber);
}
