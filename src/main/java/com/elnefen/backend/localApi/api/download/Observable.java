/*
 * Subject side of the observer pair: it registers, unregisters and notifies Observer instances.
 */
package com.elnefen.backend.localApi.api.download;

public interface Observable {

    void register(Observer o);

    void unregister(Observer o);

    void notifyObservers();
}
