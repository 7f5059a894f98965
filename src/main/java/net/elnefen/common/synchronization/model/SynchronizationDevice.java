/*
 * Device kinds taking part in synchronization; ANDROID is the only constant, and toString returns
 * its label.
 */
package net.elnefen.common.synchronization.model;

public enum SynchronizationDevice {

    ANDROID("ANDROID");

    private String device;

    private SynchronizationDevice(String device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return device;
    }
}
