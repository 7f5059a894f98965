/*
 * Holds the controller a presenter drives and collects Rx disposables, so an unBind implementation
 * can cancel them together through disposeAll.
 */
package com.elnefen.uiContainer.ui.baseNative;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter<T> {

    private T controller;
    protected List<Disposable> disposables;

    public BasePresenter(T controller) {
        this.controller = controller;
        // initialize() runs inside this constructor, after controller is set but before the
        // subclass's field initializers and constructor body run.
        initialize();
    }

    protected abstract void initialize();

    protected T getController() {
        // Only true when the presenter was constructed with a null controller.
        if (controller == null) {
            throw new IllegalStateException("Initialize presenter first");
        }
        return this.controller;
    }

    protected void addDisposable(Disposable disposable) {
        // The list is created on the first add, so disposeAll must handle a null list.
        if (disposables == null) {
            disposables = new ArrayList<>();
        }

        disposables.add(disposable);
    }

    protected void disposeAll() {
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    public abstract void unBind();
}
