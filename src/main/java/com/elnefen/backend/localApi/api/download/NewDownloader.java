package com.elnefen.backend.localApi.api.download;

import android.os.AsyncTask;

public class NewDownloader {


    /**
     * Runs the task on the shared thread pool executor.
     *
     * @param asyncTask The AsyncTask to execute.
     * @param params The parameters of the task.
     * @param <P> Parameter type of the task
     * @param <T> Type of the task
     */
    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T asyncTask, P... params) {
        // Uses the shared pool so several tasks run in parallel instead of one after another on
        // the serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

}
