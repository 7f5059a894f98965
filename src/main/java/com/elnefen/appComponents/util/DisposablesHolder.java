/*
 * Gathers RxJava Disposables into one CompositeDisposable that keeps a strong reference to each.
 * One added after the composite was disposed is disposed at once.
 */
package com.elnefen.appComponents.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of the clients that share it, so they stay referenced while running and
 * can be cancelled together.
 */
public class DisposablesHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
