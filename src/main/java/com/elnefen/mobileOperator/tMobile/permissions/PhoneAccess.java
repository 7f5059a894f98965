/*
 * Asks for READ_PHONE_STATE on behalf of an activity and reports the outcome to a
 * PermissionListener tagged PHONE. checkPermission either reports granted at once or starts a
 * system request under code 11. In the second case the caller must pass the resulting arrays to
 * onPermissionResult, which turns them into listener calls.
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
public class PhoneAccess {
    /**
     * Request code passed to requestPermissions; a result carrying it belongs to
     * onPermissionResult here.
     */
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 11;

    private Activity activity;
    private PermissionListener listener;

    public PhoneAccess(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkPermission() {
        // When already held, no dialog is shown and the listener is told synchronously from inside
        // this call.
        if (this.activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_REQUEST_READ_PHONE_STATE);
        } else {
            listener.onPermissionGranted(PermissionType.PHONE);
        }
    }

    /**
     * Makes one listener call per entry, indexing grantResults in step with permissions, so an
     * empty result array produces no call at all.
     */
    public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                listener.onPermissionDenied(PermissionType.PHONE);
            } else {
                listener.onPermissionGranted(PermissionType.PHONE);
            }
        }
    }
}
