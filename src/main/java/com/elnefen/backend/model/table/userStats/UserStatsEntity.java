package com.elnefen.backend.model.table.userStats;

import androidx.annotation.NonNull;

/**
 * a very simple model class which contains some user related stats
 */
public class UserStatsEntity
{
    /**
     * Starts at zero so the getter can honour its NonNull contract before any setter call.
     */
    @NonNull
    private Integer bootCounter = 0;

    @NonNull
    private Integer crashCounter = 0;

    // flag which controls if the user should be asked for showing a dialog
    private boolean shouldAskForDialog = true;

    @NonNull public Integer getBootCounter()
    {
        return bootCounter;
    }

    @NonNull public Integer getCrashCounter()
    {
        return crashCounter;
    }

    /**
     * Setters return this so several can be chained on one instance.
     */
    public UserStatsEntity setBootCounter(@NonNull Integer bootCounter)
    {
        this.bootCounter = bootCounter;
        return this;
    }

    public UserStatsEntity setCrashCounter(@NonNull Integer crashCounter)
    {
        this.crashCounter = crashCounter;
        return this;
    }

    public UserStatsEntity setShouldAskForDialog(boolean shouldAskForDialog)
    {
        this.shouldAskForDialog = shouldAskForDialog;
        return this;
    }

    public boolean shouldAskForDialog() {
        return shouldAskForDialog;
    }
}
