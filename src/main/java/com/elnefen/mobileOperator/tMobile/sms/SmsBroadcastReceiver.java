/*
 * Listens for incoming SMS broadcasts for a limited time and gives a listener the body of the
 * first message whose sender contains a given string, or reports that none arrived. The
 * constructor registers the receiver immediately and schedules a timeout on a Handler. A match in
 * onReceive, the timeout, or stopListening each unregister the receiver. A match or stopListening
 * also clear the handler, so the scheduled timeout no longer fires.
 */
package com.elnefen.mobileOperator.tMobile.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final String INTENT_FILTER_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String FORMAT = "format";
    private static final String PDUS = "pdus";

    private Context context;
    private String numberToListen;
    private SmsReceiverListener listener;
    private Handler handler;

    public interface SmsReceiverListener {
        void onReceived(String sms);
        void onSmsNotReceived();
    }

    public SmsBroadcastReceiver(Context context, String numberToListen, SmsReceiverListener listener, int timeoutMillis) {
        this.listener = listener;
        this.numberToListen = numberToListen;
        this.context = context;

        IntentFilter smsReceiverIntentFilter = new IntentFilter();
        smsReceiverIntentFilter.addAction(INTENT_FILTER_ACTION);
        // Sets a high priority so this receiver is ordered early among receivers of the same
        // broadcast.
        smsReceiverIntentFilter.setPriority(999);
        context.registerReceiver(this, smsReceiverIntentFilter);

        // The no-argument Handler binds to the calling thread's Looper, so the constructor needs a
        // thread with one, such as the main thread, and the timeout runs there.
        this.handler = new Handler();
        this.handler.postDelayed(() -> {
            notifyTimeout(context, listener);
        }, timeoutMillis);
    }

    private void notifyTimeout(Context context, SmsReceiverListener listener) {
        try {
            // Unregistering a receiver that is no longer registered throws, so the error is
            // swallowed and the timeout still reports.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            // nothing to do
        }
        listener.onSmsNotReceived();
    }

    private SmsMessage getIncomingMessage(Object currentPdu, Bundle bundle) {
        SmsMessage currentMessage;
        // From API 23 the PDU is decoded with the broadcast's format extra (3gpp or 3gpp2); older
        // levels use the overload without a format.
        if (Build.VERSION.SDK_INT >= 23) {
            String format = bundle.getString(FORMAT);
            currentMessage = SmsMessage.createFromPdu((byte[]) currentPdu, format);
        } else {
            currentMessage = SmsMessage.createFromPdu((byte[]) currentPdu);
        }
        return currentMessage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an SMS from the watched sender ends listening and cancels the timeout.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final Object[] pdusObj = (Object[]) bundle.get(PDUS);// get sms received
            if (pdusObj != null) {
                for (Object currentPdu : pdusObj) {
                    SmsMessage currentMessage = getIncomingMessage(currentPdu, bundle);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    // A substring match: with "SSO", the senders "SSO" and "xSSO1" both match. A
                    // multi-part message arrives as several PDUs, and only the first matching
                    // part's body is delivered because of the break.
                    if (phoneNumber.contains(this.numberToListen)) {
                        context.unregisterReceiver(this);
                        if (this.handler != null) {
                            this.handler.removeCallbacksAndMessages(null);
                        }
                        listener.onReceived(message);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Cancels the pending timeout; unregistering after onReceive or the timeout is ignored.
     */
    public void stopListening() {
        this.handler.removeCallbacksAndMessages(null);
        // Reports not-received unconditionally, even if a match or timeout already reported an
        // outcome.
        listener.onSmsNotReceived();
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            // nothing to do
        }
    }
}
