package com.elnefen.mobileOperator.operatorChecker.services;

import com.elnefen.appComponents.util.DisposablesHolder;
import com.elnefen.core.Core;
import com.elnefen.mobileOperator.operatorChecker.operators.base.MobileOperator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Api for mobile operator checker service
 */
public class MobileOperatorCheckerService {
    @Inject
    DisposablesHolder disposablesHolder;

    /**
     * The disposables holder has to be injected before any async check, because every subscription
     * is added to it.
     */
    public MobileOperatorCheckerService() {
        Core.provideDisposableHolder().into(this);
    }

    /**
     * Checks if operator is given as param
     *
     * @param operator     operator that will be check
     * @param isOnMainTask flag information on which thread the result will be delivered
     * @param listener     listener that will be return information about operator if is available
     */
    public void checkOperatorAsync(MobileOperator operator, boolean isOnMainTask, OperatorListener listener) {
        // The check runs on the io scheduler, since the host check may block on DNS. A new synch
        // service, and so a fresh injection, is made per call.
        Observable<Boolean> observable = Observable.just(operator)
                .map(operatorToCheck -> new MobileOperatorCheckerSynchService().isGivenOperatorAvailable(operatorToCheck))
                .subscribeOn(Schedulers.io());
        if (isOnMainTask) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = observable.observeOn(Schedulers.io());
        }
        // No error consumer is passed. The disposable is kept in the holder so that the owner can
        // cancel pending checks.
        Disposable disposable = observable.subscribe(listener::isGivenOperatorAvailable);
        disposablesHolder.add(disposable);
    }

    /**
     * Sync check if given operator is available
     *
     * @param operator that will be check
     * @return true if operator is available
     */
    public boolean checkOperatorSync(MobileOperator operator) {
        // Blocks the caller, including on DNS lookups, so avoid calling this from the main thread.
        return new MobileOperatorCheckerSynchService().isGivenOperatorAvailable(operator);
    }

    /**
     * Default operator checker that will be use background thread and only return that operator check result
     *
     * @param operator that will be check
     * @param listener that will be return information about operator if is available
     */
    public void checkOperatorAsync(MobileOperator operator, OperatorListener listener) {
        // The result is delivered on an io thread, so the listener must not touch views directly.
        checkOperatorAsync(operator, false, listener);
    }


    public interface OperatorListener {
        void isGivenOperatorAvailable(boolean available);
    }
}
