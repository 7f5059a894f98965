/*
 * Decides from the live Configuration whether the device is tablet-sized; it is read on every
 * call, so configuration changes are followed.
 */
package com.elnefen.appComponents.util;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceInfo {
    /** Smallest screen width, in dp, from which a device counts as a tablet (the sw600dp rule). */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private DeviceInfo() {
    }

    public static boolean isTabletDevice(Context context) {
        // A phone at 411 dp gives false and a 600 dp screen gives true. The smallest width does
        // not change on rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }
}
