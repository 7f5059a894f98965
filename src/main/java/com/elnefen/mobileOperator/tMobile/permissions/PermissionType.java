/*
 * Tags which permission group a listener callback refers to: phone state or SMS.
 */
package com.elnefen.mobileOperator.tMobile.permissions;

public enum PermissionType {
    PHONE,
    SMS
}
