/*
 * Contract for deciding whether the device is on a given mobile operator.
 */
package com.elnefen.mobileOperator.operatorChecker;

import android.content.Context;

public interface OperatorCheckerInterface {
    boolean checkOperator(Context context);
}
