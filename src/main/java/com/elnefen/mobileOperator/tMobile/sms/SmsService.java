/*
 * Runs SMS-based activation by showing a non-cancelable waiting dialog and listening for up to 60
 * seconds for an SMS whose sender contains "SSO". It cuts the code out of that message and reports
 * success or failure to an ActivationListener. activateWithSms must come before
 * registerSmsListener or stopListening, because both use the activity, listener and receiver it
 * stores. Both outcomes hide the dialog before calling the listener.
 */
package com.elnefen.mobileOperator.tMobile.sms;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elnefen.R;

public class SmsService {

    private static final String TMOBILE_PHONE_NUMBER = "SSO";

    private Activity context;
    private ActivationListener listener;
    private SmsBroadcastReceiver smsBroadcastReceiver;
    private ProgressDialog progressDialog;

    private final Long timeout = 60000L;
    private final long countDownInterval = 1L;

    public static String parseTmobileMessageAndReturnPasswordCode(String sms) {
        // Returns the text starting two characters after the first colon, which skips the colon
        // and one space, so "Code: 1234" gives "1234". With no colon, indexOf gives -1 and the
        // result starts at index 1.
        return sms.substring(sms.indexOf(":") + 2);
    }

    public interface ActivationListener {
        void onSmsActivationSuccess(String code);

        void onSmsActivationFailure();
    }

    public SmsService() {
    }

    private void showProgressDialog(final Activity activity) {
        this.context = activity;
        // Dialog work is posted to the UI thread; a hidden existing dialog is shown again instead
        // of being rebuilt, so repeated activations reuse one instance.
        activity.runOnUiThread(() -> {
            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                this.progressDialog.show();
            } else if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
                this.progressDialog.setTitle(R.string.app_name);
                this.progressDialog.setIndeterminate(false);
                this.progressDialog.setMessage(activity.getString(R.string.wait_for_sms));
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Max works out to 60000 / 1 = 60000, and progress starts at that max.
                this.progressDialog.setMax((int) (timeout / countDownInterval));
                this.progressDialog.setProgress(this.progressDialog.getMax());
                // Not cancelable, so the wait ends only through an SMS, the timeout or
                // stopListening.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setProgressNumberFormat(null);
                this.progressDialog.setProgressPercentFormat(null);
                this.progressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        this.context.runOnUiThread(() -> {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        });
    }

    public void activateWithSms(Activity context, ActivationListener listener) {
        this.listener = listener;
        this.context = context;

        showProgressDialog(context);
        registerSmsListener();
    }

    public void registerSmsListener() {
        // Inside the anonymous class, listener means the service's field and is read when the
        // callback fires, so a later activateWithSms changes which ActivationListener gets the
        // outcome.
        smsBroadcastReceiver = new SmsBroadcastReceiver(this.context, TMOBILE_PHONE_NUMBER, new SmsBroadcastReceiver.SmsReceiverListener() {
            @Override
            public void onReceived(String sms) {
                String passwordCode = parseTmobileMessageAndReturnPasswordCode(sms);
                hideProgressDialog();
                listener.onSmsActivationSuccess(passwordCode);
            }

            @Override
            public void onSmsNotReceived() {
                hideProgressDialog();
                listener.onSmsActivationFailure();
            }
        }, timeout.intValue());

    }

    public void stopListening() {
        // The receiver's stopListening reports not-received, so this also ends in
        // onSmsActivationFailure and hides the dialog.
        smsBroadcastReceiver.stopListening();
    }
}
