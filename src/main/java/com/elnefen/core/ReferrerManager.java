/*
 * Fetches the Play install referrer once per installation and reports it to analytics. The
 * constructor reads the stored value; an empty string means none is stored, so it asks the
 * install-referrer service asynchronously. On OK the callback stores the referrer, logs it to
 * Fabric and Firebase, and ends the connection. Failure codes are reported to Firebase, and
 * exceptions while starting the connection go to Crashlytics.
 */
package com.elnefen.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.crashlytics.android.Crashlytics;
import com.elnefen.logging.EventLogger;
import com.elnefen.logging.Logger;

import timber.log.Timber;

class ReferrerManager {

    private static final String REFERRER_KEY = "REFERRER_KEY";
    private static final String REFERRER_PREFS = "REFERRER_PREFS";
    private final Context context;
    private String referrer;

    public ReferrerManager(Context context) {
        this.context = context;

        this.referrer = checkIfReferrerExists();
        // An empty stored referrer counts as absent, so a referrer received as "" is requested
        // again on the next start.
        if (referrer.isEmpty()) {
            try {
                obtainReferrer();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        } else {
            // Timber.tag applies only to the next log call, which is the one below.
            Timber.tag("xreferrer");
            Timber.d("Referrer already on device: %s", referrer);
        }

        Logger.completed();
    }

    private String checkIfReferrerExists() {
        SharedPreferences prefs = context.getSharedPreferences(REFERRER_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(REFERRER_KEY, "");
    }

    private void obtainReferrer() {
        InstallReferrerClient referrerClient;

        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                // Runs later, on the client's callback, so getReferrer can return "" until it
                // arrives.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            referrer = response.getInstallReferrer();
                            SharedPreferences.Editor editor = context.getSharedPreferences(REFERRER_PREFS, Context.MODE_PRIVATE).edit();
                            editor.putString(REFERRER_KEY, referrer);
                            editor.apply();
                            reportToFabric(referrer);
                            reportToFirebase(referrer);
                        } catch (RemoteException e) {
                            reportInstallCountErrorToFirebase("RemoteException");
                            e.printStackTrace();
                        } finally {
                            // The connection is closed after the OK branch whether or not reading
                            // the details succeeded; the error codes leave it open.
                            referrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        reportInstallCountErrorToFirebase("API not available on the current Play Store app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Falls through into the empty default, so nothing else happens for this
                        // code.
                        reportInstallCountErrorToFirebase("Connection could not be established");
                    default:
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    private void reportInstallCountErrorToFirebase(String message) {
        EventLogger.reportInstallCountErrorToFirebase(context, message);
    }

    private void reportInstallToFirebase() {
        EventLogger.reportInstallToFirebase(context);
    }

    private void reportToFabric(String referrer) {
        EventLogger.logReferrer(referrer);
    }

    private void reportToFirebase(String referrer) {
        EventLogger.reportReferrerToFirebase(context, referrer);
    }

    /**
     * Returns the stored value, or the value the callback wrote, if it has run.
     */
    public String getReferrer() {
        return referrer;
    }
}
