/*
 * Receives grant or denial outcomes from the access helpers, tagged by permission kind.
 */
package com.elnefen.mobileOperator.tMobile.permissions;

public interface PermissionListener {
    void onPermissionGranted(PermissionType permissionType);

    void onPermissionDenied(PermissionType permissionType);
}
