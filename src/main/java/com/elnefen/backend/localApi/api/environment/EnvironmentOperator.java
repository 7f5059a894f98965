/*
 * Records whether the device's mobile operator matches one specific carrier, evaluated once when
 * the object is constructed.
 */
package com.elnefen.backend.localApi.api.environment;

import com.google.gson.annotations.Expose;
import com.elnefen.mobileOperator.operatorChecker.operators.base.MobileOperator;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerService;

public class EnvironmentOperator {
    @Expose
    private Boolean tmobile;

    public EnvironmentOperator() {
        MobileOperatorCheckerService checkerService = new MobileOperatorCheckerService();

        // checkOperatorSync runs on the constructing thread and blocks it until the check returns.
        // The result is stored and never refreshed.
        tmobile = checkerService.checkOperatorSync(MobileOperator.TMOBILE);
    }

    public Boolean getTmobile() {
        return tmobile;
    }
}
