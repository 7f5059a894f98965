/*
 * Carries out the operator flows by calling REST methods and reporting back to the page through
 * JavaScript callbacks. After the operator check passes, it loads current data for the first
 * stored user session. In the SMS flow, permissions lead to a verify-login request, whose response
 * supplies rid and asUrl, while an SMS reader supplies the code. Each arrival pushes code, rid and
 * asUrl to the SMS callback. Buy and activate both log in first with the stored rid and asUrl,
 * then run buy or activate if the login succeeds. Results go to the success callback, failures
 * show a snackbar, and a progress dialog wraps each request except verify-login.
 */
package com.elnefen.mobileOperator.tMobile.jsInterface;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.elnefen.R;
import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.logging.EventLogger;
import com.elnefen.mobileOperator.operatorChecker.operators.base.MobileOperator;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerService;
import com.elnefen.mobileOperator.tMobile.http.TmobileListener;
import com.elnefen.mobileOperator.tMobile.http.methods.activate.RestTmobileActivate;
import com.elnefen.mobileOperator.tMobile.http.methods.buy.RestTmobileBuy;
import com.elnefen.mobileOperator.tMobile.http.methods.getActualData.RestTmobileGetActualData;
import com.elnefen.mobileOperator.tMobile.http.methods.login.RestTmobileLogin;
import com.elnefen.mobileOperator.tMobile.http.methods.verifyLogin.RestTmobileVerifyLogin;
import com.elnefen.mobileOperator.tMobile.http.models.TmobileVerifyResponse;
import com.elnefen.mobileOperator.tMobile.permissions.PermissionType;
import com.elnefen.mobileOperator.tMobile.sms.SmsService;

import timber.log.Timber;

public class TMobileJSServiceImpl extends TMobileJSService {

    /**
     * The callback ids the page registers; callbackInvoker sends results and SMS data to them.
     */
    private String onTmobileSuccessCallback;
    private String onSmsSuccessCallback;

    /**
     * rid and asUrl come from the latest verify-login response and feed both login calls; smsCode
     * comes from the SMS reader.
     */
    private String rid;
    private String asUrl;
    private String smsCode;
    private String mobileNumber;
    /**
     * The raw verify-login body, kept so that getAsUrl can parse it.
     */
    private String verifyMobileResponseString;
    /**
     * One reader serves this object for its whole life; each requestVerifyLogin starts a new
     * activation on it.
     */
    private final SmsService smsService = new SmsService();

    /**
     * Receives the checker's result. True loads the user's data; false shows the
     * not_tmobile_client message.
     */
    private void onOperatorChecked(boolean result) {
        if (result) {
            getActualData();
        } else {
            showSnackbarOnUiThread(R.string.not_tmobile_client);
        }
    }

    /**
     * Uses the same two steps as the base version: a SENDTO sms: intent, or else a plain text SEND
     * limited to the default SMS app.
     */
    @Override
    public void sendSMS() {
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

    @Override
    protected void checkOperator() {
        // Each click creates a new checker; the lambda passes its boolean to onOperatorChecked.
        MobileOperatorCheckerService service = new MobileOperatorCheckerService();
        MobileOperatorCheckerService.OperatorListener listener =
                result -> onOperatorChecked(result);
        service.checkOperatorAsync(MobileOperator.TMOBILE, listener);
    }

    /**
     * On API 23 and above, the activity asks for phone access and reports to this listener. Below
     * that, onPermissionGranted(PHONE) runs at once on the current thread, which leads to
     * requestVerifyLogin.
     */
    private void checkPermissionForPhone(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.invokePhoneAccessService(this);
        } else {
            onPermissionGranted(PermissionType.PHONE);
        }
    }

    /**
     * Takes the user id from the first session row. With no row, it shows the failure snackbar and
     * sends no request. On success the result string goes unchanged to the success callback.
     */
    private void getActualData() {
        UserSessionsDao dao = new UserSessionsDao();
        UserSessionsEntity entity = dao.select().peekFirst();
        if (entity == null) {
            showSnackbarOnUiThread(R.string.tmobile_fail);
            return;
        }
        new RestTmobileGetActualData().invoke(String.valueOf(entity.getUserId()),
                new TmobileListener() {
                    @Override
                    public void onSuccess(String result) {
                        callbackInvoker.invokeWithOneParameter(onTmobileSuccessCallback, result);
                    }

                    @Override
                    public void onError(int statusCode, @Nullable String responseString) {
                        showSnackbarOnUiThread(R.string.tmobile_fail);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.showProgressDialog();
                    }

                    @Override
                    public void onStop() {
                        progressDialog.hideProgressDialog();
                    }
                });
    }

    /**
     * Reads the stored body, not an argument, so verifyMobileResponseString must be set before
     * this runs; the verify success handler assigns it first.
     */
    private String getAsUrl() {
        Gson gson = new Gson();
        return gson.fromJson(verifyMobileResponseString, TmobileVerifyResponse.class).getAsUrl();
    }

    /**
     * Parses the given body through TmobileVerifyResponse.loadFromJson, a different path from the
     * Gson parse in getAsUrl.
     */
    private String getRid(String responseString) {
        TmobileVerifyResponse tmobileVerifyResponse = new TmobileVerifyResponse();
        tmobileVerifyResponse.loadFromJson(responseString);
        return tmobileVerifyResponse.getRid();
    }

    /**
     * rid comes from the argument and asUrl from the stored field. Both hold the same body when
     * this is called from the verify-login success handler.
     */
    private void processResponseString(String responseString) {
        rid = getRid(responseString);
        asUrl = getAsUrl();
    }

    @Override
    protected void requestVerifyLogin() {
        // With no session row, the method stops with a snackbar before any stored value is cleared
        // or any SMS reading starts.
        UserSessionsDao dao = new UserSessionsDao();
        UserSessionsEntity entity = dao.select().peekFirst();
        if (entity == null) {
            showSnackbarOnUiThread(R.string.tmobile_fail);
            return;
        }
        // Clears the old code, response, rid and asUrl so a failed request does not leave stale
        // values for later callbacks.
        smsCode = null;
        verifyMobileResponseString = null;
        rid = null;
        asUrl = null;
        // The page first gets three empty strings, so it starts from empty values before the SMS
        // or the response reports anything.
        callbackInvoker.invokeWithParameters(onSmsSuccessCallback, new String[]{"", "", ""});
        // The operator's SMS brings the code; when none comes, the page keeps what the verify
        // response gave.
        smsService.activateWithSms(activity, new SmsService.ActivationListener() {
            @Override
            public void onSmsActivationSuccess(String code) {
                // Each code replaces smsCode and is pushed with whatever rid and asUrl hold at
                // that moment; both are null until the verify response has been processed.
                smsCode = code;
                callbackInvoker.invokeWithParameters(onSmsSuccessCallback, new String[]{smsCode, rid, asUrl});
            }

            @Override
            public void onSmsActivationFailure() {
            }
        });
        // Sends the number stored by setMobileNumber together with the session's user id.
        new RestTmobileVerifyLogin().invoke(mobileNumber, String.valueOf(entity.getUserId()),
                new TmobileListener() {
                    @Override
                    public void onSuccess(String responseString) {
                        verifyMobileResponseString = responseString;
                        processResponseString(verifyMobileResponseString);
                        Timber.d("tmobileverifylogin rcvd %s", responseString);

                        // smsCode is still null unless the operator's SMS came first; the
                        // SMS reader hands it on when it comes.
                        callbackInvoker.invokeWithParameters(onSmsSuccessCallback,
                                new String[]{smsCode, rid, asUrl});
                    }

                    // Errors, start and stop do nothing here, so this request shows no snackbar
                    // and no progress dialog.
                    @Override
                    public void onError(int statusCode, @Nullable String responseString) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }
                });
    }

    /**
     * The second step after a successful login. The result goes to the success callback, and an
     * error shows the failure snackbar.
     */
    protected void activate(String code, String selectedGroupId) {
        new RestTmobileActivate().invoke(code, selectedGroupId, new TmobileListener() {
            @Override
            public void onSuccess(String result) {
                callbackInvoker.invokeWithOneParameter(onTmobileSuccessCallback, result);
            }

            @Override
            public void onError(int statusCode, @Nullable String responseString) {
                showSnackbarOnUiThread(R.string.tmobile_fail);
            }

            @Override
            public void onStart() {
                progressDialog.showProgressDialog();
            }

            @Override
            public void onStop() {
                progressDialog.hideProgressDialog();
            }
        });
    }

    @Override
    protected void loginAndActivate(String code, String selectedGroupId, String number, String rid,
                                    String asUrl) {
        // Copies the current field values at call time, because a new verify response could
        // replace the fields while the login is running.
        String saveRid = this.rid;
        String saveAsUrl = this.asUrl;
        new RestTmobileLogin().invoke(code, number, saveAsUrl, saveRid, selectedGroupId,
                new TmobileListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Activation runs only after the login succeeds; a login error ends the
                        // chain with a snackbar.
                        activate(code, selectedGroupId);
                    }

                    @Override
                    public void onError(int statusCode, @Nullable String responseString) {
                        showSnackbarOnUiThread(R.string.tmobile_fail);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.showProgressDialog();
                    }

                    @Override
                    public void onStop() {
                        progressDialog.hideProgressDialog();
                    }
                });
    }

    /**
     * Logs success or failure with every request value, then updates the page.
     */
    private void sendBuy(String code, String selectedGroupId, String number, String asUrl) {
        new RestTmobileBuy().invoke(code, selectedGroupId, number, asUrl, new TmobileListener() {
            @Override
            public void onSuccess(String result) {
                EventLogger.sendBuySuccess(code, selectedGroupId, number, asUrl, result);
                callbackInvoker.invokeWithOneParameter(onTmobileSuccessCallback, result);
            }

            @Override
            public void onError(int statusCode, @Nullable String responseString) {
                EventLogger.sendBuyFailure(code, selectedGroupId, number, asUrl, statusCode, responseString);
                showSnackbarOnUiThread(R.string.tmobile_fail);
            }

            @Override
            public void onStart() {
                progressDialog.showProgressDialog();
            }

            @Override
            public void onStop() {
                progressDialog.hideProgressDialog();
            }
        });
    }

    @Override
    protected void loginAndBuy(String code, String selectedGroupId, String number, String rid,
                               String asUrl) {
        // Local copies let the logs and sendBuy use the same rid and asUrl that the login sent,
        // even if the fields change in the meantime.
        String saveRid = this.rid;
        String saveAsUrl = this.asUrl;
        new RestTmobileLogin().invoke(code, number, saveAsUrl, saveRid, selectedGroupId,
                new TmobileListener() {
                    @Override
                    public void onSuccess(String result) {
                        EventLogger.sendLoginThenBuySuccess(code, selectedGroupId, number, saveRid,
                                saveAsUrl, result);
                        // The buy runs only after a successful login, with the asUrl that the
                        // login used.
                        sendBuy(code, selectedGroupId, number, saveAsUrl);
                    }

                    @Override
                    public void onError(int statusCode, @Nullable String responseString) {
                        EventLogger.sendLoginThenBuyFailure(code, selectedGroupId, number, saveRid,
                                saveAsUrl, statusCode, responseString);
                        showSnackbarOnUiThread(R.string.tmobile_fail);
                    }

                    @Override
                    public void onStart() {
                        progressDialog.showProgressDialog();
                    }

                    @Override
                    public void onStop() {
                        progressDialog.hideProgressDialog();
                    }
                });
    }

    @Override
    protected void setMobileNumber(String number) {
        this.mobileNumber = number;
    }

    @Override
    protected void setOnSmsSuccessCallback(String callbackId) {
        this.onSmsSuccessCallback = callbackId;
    }

    @Override
    protected void setOnTmobileSuccessCallback(String callbackId) {
        this.onTmobileSuccessCallback = callbackId;
    }

    /**
     * For either permission type, opens the SMS composer by the same steps as sendSMS, then
     * reports the current values to the page.
     */
    @Override
    public void onPermissionDenied(PermissionType permissionType) {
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
        // Runs whether or not a composer started; code, rid and asUrl may still be null at this
        // point.
        callbackInvoker.invokeWithParameters(onSmsSuccessCallback, new String[]{smsCode, rid, asUrl});
    }

    @Override
    public void onPermissionGranted(PermissionType permissionType) {
        // An SMS grant moves on to the phone check; any other type runs requestVerifyLogin.
        if(permissionType == PermissionType.SMS) {
            checkPermissionForPhone();
        } else {
            requestVerifyLogin();
        }
    }
}
