package net.elnefen.common.synchronization.daos;

import java.util.Date;
import java.util.List;

import net.elnefen.common.synchronization.SynchronizationContext;

/**
 * The basic DAO interface facilitated to synchronize objects
 * @param <T> the type of data managed by the Dao object
 */
public interface SynchronizableDao<T> {

    /**
     * Adds a new entity/record of the type of the Dao in the local storage
     *
     * @param data the data to be added
     * @param context context the context(synchronization or other)
     */
    public void add(T data, SynchronizationContext context);

    /**
     * Returns the data part of a record from the local storage
     *
     * @param data the data to be returned
     * @param context the context(synchronization or other)
     */
    public T getLocal(T data, SynchronizationContext context);

    /**
     * Returns the list of data from the local storage that has changed until
     * now
     * 
     * @param lastSync the last synchronization date
     * @param context the context(synchronization or other)
     * @return returns the list of data which has changed until now
     */
    public List<T> getSynchronizables(Date lastSync, SynchronizationContext context);

    /**
     * Updates a record for an entity type
     *
     * @param data the data to be updated
     * @param context the context(synchronization or other)
     */
    public void update(T data, SynchronizationContext context);
}
