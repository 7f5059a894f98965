/*
 * Shows and hides one reusable, non-cancelable loading spinner for an activity, posting each
 * action to the UI thread. The dialog is created on the first show and kept afterwards. Later
 * shows display the same instance again, and a hide before any show does nothing.
 */
package com.elnefen.mobileOperator.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elnefen.R;

public class ReadyToUseProgressDialog {

    private Activity context;
    private ProgressDialog progressDialog;


    public ReadyToUseProgressDialog(Activity context) {
        this.context = context;
    }

    private void dismiss() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void showDialog() {
        // When the dialog is already showing, neither branch runs, so repeated shows change
        // nothing.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        } else if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context, R.style.MyAlertDialogStyle);
            this.progressDialog.setTitle(R.string.app_name);
            this.progressDialog.setMessage(this.context.getString(R.string.loading));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setProgressNumberFormat(null);
            this.progressDialog.setProgressPercentFormat(null);
            this.progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Posting to the UI thread lets callers on any thread hide the dialog.
        this.context.runOnUiThread(() -> dismiss());
    }

    public void showProgressDialog() {
        this.context.runOnUiThread(() -> showDialog());
    }
}
