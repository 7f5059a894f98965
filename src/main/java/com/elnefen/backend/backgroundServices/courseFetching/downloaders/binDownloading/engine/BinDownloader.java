/*
 * Runs one file download off the caller's thread with RxJava. The work is a DownloadProvider
 * action wrapped in a Completable on the io scheduler, and its start, failure and completion are
 * passed to a listener. The stored disposable is the only handle for cancelling, so
 * cancelDownloading has an effect only after startDownloading.
 */
package com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class BinDownloader implements Downloader {

    private BinDownloaderListener listener;
    private Disposable disposable;

    private BinDownloader(BinDownloaderListener listener) {
        this.listener = listener;
    }

    public static Downloader create(BinDownloaderListener listener) {
        return new BinDownloader(listener);
    }

    @Override
    public void startDownloading(String url, String path) {
        // The empty error consumer is needed because an error already passed to doOnError would
        // otherwise reach RxJava's global error handler. Listener callbacks arrive on an io
        // thread.
        disposable = Completable.fromAction(provideFileDownloadAction(url, path, listener))
                .doOnSubscribe(this::notifyDownloadStarted)
                .doOnError(this::notifyErrorOccurred)
                .doOnComplete(() -> notifyDownloadCompleted(path))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(() -> { }, e -> { });
    }

    @Override
    public void cancelDownloading() {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void notifyDownloadStarted(Disposable s) {
        listener.onDownloadStart();
    }

    private Action provideFileDownloadAction(String url, String path,
                                             BinDownloaderListener listener) {
        return new DownloadProvider(url, path, listener);
    }

    private void notifyDownloadCompleted(String path) {
        listener.onDownloadCompleted(path);
    }

    private void notifyErrorOccurred(Throwable e) {
        listener.onErrorOccurred(e);
    }

}
