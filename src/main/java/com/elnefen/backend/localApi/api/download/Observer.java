/*
 * Callback with no arguments, called when an Observable notifies its observers.
 */
package com.elnefen.backend.localApi.api.download;

public interface Observer {
    void update();
}
