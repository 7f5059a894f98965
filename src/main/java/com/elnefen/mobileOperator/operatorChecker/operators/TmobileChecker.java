/*
 * Detects T-Mobile. The device matches when its first non-loopback address resolves to a host name
 * ending in t-mobile.pl, or when the SIM operator name is exactly T-Mobile.pl.
 */
package com.elnefen.mobileOperator.operatorChecker.operators;

import android.content.Context;

import com.elnefen.mobileOperator.operatorChecker.operators.base.BaseOperatorChecker;

public class TmobileChecker extends BaseOperatorChecker {
    @Override
    protected String getHostSuffix() {
        return "t-mobile.pl";
    }

    @Override
    public boolean checkOperator(Context context) {
        boolean isMatching = true;
        try {
            // The SIM check runs only when the host check has failed.
            if (!(isHostMatch() || isSimOperatorMatch(context))) {
                isMatching = false;
            }
        } catch (Exception e) {
            isMatching = false;
        }
        return isMatching;
    }

    @Override
    protected String getOperatorName() {
        return "T-Mobile.pl";
    }
}
