/*
 * Connects a web page's JavaScript to the operator flows: the page calls the annotated methods,
 * which store callback ids or a number and then hand the work to abstract steps that a subclass
 * supplies. A click stores both callback ids and then runs the operator check. Getting an SMS
 * stores the number and starts the permission chain. Buying goes straight to loginAndBuy, while
 * activation takes two page calls linked by pendingNumber. sendSMS opens an SMS composer for a
 * fixed number and body, and falls back to a plain text share.
 */
package com.elnefen.mobileOperator.tMobile.jsInterface;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elnefen.logging.EventLogger;
import com.elnefen.mobileOperator.baseJsInterface.MobileOperatorJSBase;
import com.elnefen.mobileOperator.tMobile.permissions.PermissionListener;
import com.elnefen.mobileOperator.tMobile.permissions.PermissionType;

import timber.log.Timber;

public abstract class TMobileJSService extends MobileOperatorJSBase implements PermissionListener {

    /**
     * A null or empty value means the next activation call sends the SMS; a non-empty value means
     * it logs in and activates.
     */
    String pendingNumber;

    protected TMobileJSService() {}

    /**
     * Both ids are replaced on every onTmobileClick, so later results go to the callbacks of the
     * most recent click.
     */
    private void initCallbacks(String onTmobileSuccessCallback, String onSmsSuccessCallback) {
        setOnTmobileSuccessCallback(onTmobileSuccessCallback);
        setOnSmsSuccessCallback(onSmsSuccessCallback);
    }

    /**
     * Runs after initCallbacks, so a subclass can report through the callback ids just stored.
     */
    protected abstract void checkOperator();

    @JavascriptInterface
    public void onTmobileClick(String onTmobileSuccessCallback,
                               String onSmsSuccessCallback) {
        initCallbacks(onTmobileSuccessCallback, onSmsSuccessCallback);
        checkOperator();
        EventLogger.onTMobileClick();
    }

    @JavascriptInterface
    public void onGetSmsClick(String number) {
        // The number is stored first, since requestVerifyLogin reads it instead of taking an
        // argument. The SMS permission leads through the phone permission to requestVerifyLogin,
        // on the main thread; below API 23 it counts as granted.
        setMobileNumber(number);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.invokeSmsAccessService(this);
        } else {
            activity.runOnUiThread(() -> onPermissionGranted(PermissionType.SMS));
        }
    }

    protected abstract void requestVerifyLogin();

    @JavascriptInterface
    public void onTMobileBuy(String code, String selectedGroupId, String number, String rid,
                             String asUrl) {
        // The buy event is logged once loginAndBuy returns, whatever the listeners later report.
        loginAndBuy(code, selectedGroupId, number, rid, asUrl);
        EventLogger.onTMobileBuy(selectedGroupId);
    }

    @JavascriptInterface
    public void onTMobileActivate(String code, String selectedGroupId, String number, String rid,
                                  String asUrl) {
        EventLogger.onTMobileActivate(selectedGroupId);
        // The first call only sends the activation SMS; the next one logs in and activates
        if(TextUtils.isEmpty(pendingNumber)){
            sendSMS();
            // If number is empty, pendingNumber stays empty and the next call sends the SMS again
            // instead of logging in.
            pendingNumber = number;
        } else {
            pendingNumber = "";
            // This uses the number from the second call, not pendingNumber, and passes empty
            // strings for rid and asUrl.
            loginAndActivate(code, selectedGroupId, number, "", "");
        }
    }

    protected abstract void loginAndActivate(String code, String selectedGroupId, String number, String rid, String asUrl);

    protected abstract void loginAndBuy(String code, String selectedGroupId, String number, String rid,
                                        String asUrl);

    protected abstract void setMobileNumber(String number);

    protected abstract void setOnSmsSuccessCallback(String callbackId);

    protected abstract void setOnTmobileSuccessCallback(String callbackId);

    /**
     * First tries an ACTION_SENDTO sms: intent. If no app handles it, sends a plain text
     * ACTION_SEND aimed at the default SMS app. Nothing starts when there is no default app or it
     * cannot take the intent.
     */
    public void sendSMS(){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("sms:6677"));
        intent.putExtra("sms_body","A");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            String sms = Telephony.Sms.getDefaultSmsPackage(activity);

            Timber.d("sms package: %s", sms);

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, "6677");
            intent.putExtra(Intent.EXTRA_EMAIL, "6677");
            intent.putExtra(Intent.EXTRA_TEXT, "A");

            if (sms != null) {
                intent.setPackage(sms);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
        }
    }
}
