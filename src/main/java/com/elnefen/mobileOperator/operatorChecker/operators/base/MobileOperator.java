/*
 * Operators the checker service can be asked about; each has its own checker.
 */
package com.elnefen.mobileOperator.operatorChecker.operators.base;

public enum MobileOperator {
    TMOBILE, ORANGE, PLAY, PLUS
}
