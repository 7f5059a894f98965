/*
 * Timber tree that sends warnings, errors and asserts to Crashlytics as non-fatal exceptions and
 * drops verbose, debug and info lines. Before each report it sets custom keys for device, OS
 * level, fixed app version values, locale, and the log call's priority, tag and message, so every
 * report carries that context.
 */
package com.elnefen.logging;

import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * A tree which logs important information for crash reporting.
 */
public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t) {

        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            return;
        }
        String deviceName = String.format("Model: %s Device: %s", Build.MODEL, Build.DEVICE);
        int androidVersion = Build.VERSION.SDK_INT;
        int appCodeVersion = 358;
        String appNameVersion = "1.6.358.2.11.89";
        String phoneLang = Locale.getDefault().getDisplayName();
        Crashlytics.setString("DeviceName", deviceName);
        Crashlytics.setInt("AndroidVersion", androidVersion);
        Crashlytics.setInt("AppCodeVersion", appCodeVersion);
        Crashlytics.setString("AppNameVersion", appNameVersion);
        Crashlytics.setString("PhoneLang", phoneLang);

        Crashlytics.setInt("priority", priority);
        Crashlytics.setString("tag", tag);
        Crashlytics.setString("message", message);
        // Without a Throwable the message is wrapped in a new Exception, whose stack trace starts
        // in this method rather than at the original caller.
        if (t == null) {
            Crashlytics.logException(new Exception(message));
        } else {
            Crashlytics.logException(t);
        }
    }
}
