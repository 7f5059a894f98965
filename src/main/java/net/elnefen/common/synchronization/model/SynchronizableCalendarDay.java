/*
 * Contract for a synchronizable calendar day: a date plus a disabled flag, alongside the inherited
 * modification date.
 */
package net.elnefen.common.synchronization.model;

import java.util.Date;

public interface SynchronizableCalendarDay extends Synchronizable {

    Date getDate();

    boolean isDisabled();

    void setDate(Date date);

    void setDisabled(boolean disabled);
}
