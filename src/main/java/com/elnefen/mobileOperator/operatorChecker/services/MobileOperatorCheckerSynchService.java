/*
 * Turns a MobileOperator constant into a new checker instance and runs it against the injected
 * activity, which serves as the Context for the SIM lookup. The check runs on the calling thread:
 * MobileOperatorCheckerService calls it directly for its sync variant and on an IO scheduler for
 * its async one.
 */
package com.elnefen.mobileOperator.operatorChecker.services;

import com.elnefen.mobileOperator.operatorChecker.OperatorCheckerInterface;
import com.elnefen.mobileOperator.operatorChecker.operators.OrangeChecker;
import com.elnefen.mobileOperator.operatorChecker.operators.PlayChecker;
import com.elnefen.mobileOperator.operatorChecker.operators.PlusChecker;
import com.elnefen.mobileOperator.operatorChecker.operators.TmobileChecker;
import com.elnefen.mobileOperator.operatorChecker.operators.base.MobileOperator;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import javax.inject.Inject;

public class MobileOperatorCheckerSynchService {
    @Inject
    WebViewActivity activity;

    /**
     * Injection fills activity here; without it, checkOperator would be given a null Context.
     */
    public MobileOperatorCheckerSynchService() {
        WebViewActivity.provideBaseActivity().into(this);
    }

    private OperatorCheckerInterface getOperatorImp(MobileOperator operator) {
        switch (operator) {
            case TMOBILE:
                return new TmobileChecker();
            case ORANGE:
                return new OrangeChecker();
            case PLAY:
                return new PlayChecker();
            case PLUS:
                return new PlusChecker();
            // This is reached only if a constant is added without a case; a null operator fails
            // earlier with a NullPointerException from the switch.
            default:
                throw new IllegalArgumentException("Not supported operator : " + operator.name());
        }
    }

    /**
     * Checks if given operator is available
     *
     * @param operator that will be check
     * @return true if operator is available
     */
    public boolean isGivenOperatorAvailable(MobileOperator operator) {
        OperatorCheckerInterface operatorCheckerInterface = getOperatorImp(operator);
        return operatorCheckerInterface.checkOperator(activity);
    }
}
