/*
 * Shared matching logic for operator checkers. A subclass supplies a host suffix and an operator
 * name, which are read once into fields at construction. Its checkOperator can combine
 * isHostMatch, which reverse-resolves the device's first non-loopback address, with
 * isSimOperatorMatch, which compares the SIM operator name.
 */
package com.elnefen.mobileOperator.operatorChecker.operators.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elnefen.mobileOperator.operatorChecker.OperatorCheckerInterface;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public abstract class BaseOperatorChecker implements OperatorCheckerInterface {
    /**
     * These calls run during superclass construction, before subclass fields are set, so overrides
     * must return constants rather than read their own fields.
     */
    protected String hostSuffix = getHostSuffix();
    protected String operatorName = getOperatorName();

    protected boolean isHostMatch() {
        InetAddress inetAddress = findNonLoopbackAddress();
        // getCanonicalHostName does a reverse name lookup and can return the textual address when
        // no name resolves; a null address means no match.
        return inetAddress != null && inetAddress.getCanonicalHostName().endsWith(hostSuffix);
    }

    protected boolean isSimOperatorMatch(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String operatorName = telephonyManager.getSimOperatorName();
            // The comparison is exact and case-sensitive, and a null SIM name gives false.
            return this.operatorName.equals(operatorName);
        }
        return false;
    }

    protected InetAddress findNonLoopbackAddress() {
        try {
            InetAddress inetAddress = null;
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress;
                    }
                }
            }
            // No non-loopback address found: the last address seen (possibly a loopback one) is returned
            return inetAddress;
        } catch (Exception ignore) {
            // Failures while listing interfaces also end here, and isHostMatch treats the null as
            // no match.
            return null;
        }
    }

    abstract protected String getHostSuffix();

    abstract protected String getOperatorName();
}
