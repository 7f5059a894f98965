/*
 * Asks for the send, read and receive SMS permissions as one group and reports a single outcome
 * tagged SMS to a PermissionListener. checkPermission reports granted without a dialog only when
 * all three are already held. Otherwise it requests all three under code 12, and the result arrays
 * must then be passed to onPermissionResult.
 */
package com.elnefen.mobileOperator.tMobile.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

@RequiresApi(Build.VERSION_CODES.M)
public class SmsAccess {
    public static final int PERMISSION_REQUEST_SMS = 12;

    private Activity activity;
    private PermissionListener listener;

    public SmsAccess(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkPermission() {
        int permissionSendSms = this.activity.checkSelfPermission(Manifest.permission.SEND_SMS);
        int permissionReadSms = this.activity.checkSelfPermission(Manifest.permission.READ_SMS);
        int permissionReceiveSms = this.activity.checkSelfPermission(Manifest.permission.RECEIVE_SMS);

        // If any one of the three is missing, the request names all three, not just the missing
        // ones.
        if (permissionSendSms != PackageManager.PERMISSION_GRANTED || permissionReadSms != PackageManager.PERMISSION_GRANTED || permissionReceiveSms != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{android.Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_SMS,
                    android.Manifest.permission.RECEIVE_SMS}, PERMISSION_REQUEST_SMS);
        } else {
            listener.onPermissionGranted(PermissionType.SMS);
        }
    }

    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reports granted if at least one entry is not denied, so granting only READ_SMS still
        // reports SMS granted; an empty array reports denied.
        boolean hasPermission = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                hasPermission = true;
            }
        }
        if (hasPermission) {
            listener.onPermissionGranted(PermissionType.SMS);
        } else {
            listener.onPermissionDenied(PermissionType.SMS);
        }
    }
}
