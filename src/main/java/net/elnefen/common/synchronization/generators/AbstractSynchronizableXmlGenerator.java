/*
 * Base class for the XML generators: it keeps the synchronization context private, so subclasses
 * use it only through dateToServerUtcString, which formats dates as UTC text using the context's
 * client-server offset.
 */
package net.elnefen.common.synchronization.generators;

import java.util.Date;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

public abstract class AbstractSynchronizableXmlGenerator implements SynchronizableXmlGenerator {
    private SynchronizationContext context;

    public AbstractSynchronizableXmlGenerator(SynchronizationContext context) {
        this.context = context;
    }

    protected String dateToServerUtcString(Date date) {
        // The offset is negated before it is passed on, so a stored offset of 60 is passed as -60.
        return SynchronizationDateUtils.dateTimeToUTCString(date, -context.getInt("clientServerOffset"));
    }
}
