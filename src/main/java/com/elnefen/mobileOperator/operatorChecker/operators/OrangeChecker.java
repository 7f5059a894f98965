/*
 * Checker that MobileOperatorCheckerSynchService picks for ORANGE; checkOperator returns false
 * without calling the inherited host or SIM checks.
 */
package com.elnefen.mobileOperator.operatorChecker.operators;

import android.content.Context;

import com.elnefen.mobileOperator.operatorChecker.operators.base.BaseOperatorChecker;

public class OrangeChecker extends BaseOperatorChecker {
    @Override
    protected String getHostSuffix() {
        return "";
    }

    @Override
    public boolean checkOperator(Context context) {
        return false;
    }

    @Override
    protected String getOperatorName() {
        return "";
    }
}
