/*
 * Sends an activation request for a user and mobile number through the shared Retrofit service and
 * reports the outcome to a TmobileListener. The listener gets onStart before the call is queued,
 * then one onStop followed by either onSuccess with the raw response text or onError with a status
 * code and message.
 */
package com.elnefen.mobileOperator.tMobile.http.methods.activate;

import com.elnefen.logging.RetrofitLogUtils;
import com.elnefen.mobileOperator.tMobile.http.TmobileListener;
import com.elnefen.mobileOperator.tMobile.http.TmobileRestInstance;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestTmobileActivate {
    private static final String TAG = RestTmobileActivate.class.getSimpleName();

    /**
     * The listener is required: a null listener throws IllegalArgumentException at once, and no
     * request is made.
     */
    public void invoke(String userId, String mobileNumber, final TmobileListener listener) {
        if (listener != null) {
            listener.onStart();
            Call<ResponseBody> getAnswerResp = TmobileRestInstance.getInstance().getTmobileRest().getApiInterface()
                    .sendActivate(userId, mobileNumber);
            // enqueue returns immediately, and the callbacks below run later on Retrofit's
            // callback executor, which on Android is the main thread.
            getAnswerResp.enqueue(
                    new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            RetrofitLogUtils.logFailureResponse(call, t);
                            listener.onStop();
                            // A transport failure has no HTTP status, so it is reported with the
                            // code 500.
                            listener.onError(500, "Retrofit failure");
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> answerCall, Response<ResponseBody> answerResp) {
                            RetrofitLogUtils.logResponse(answerResp);
                            listener.onStop();
                            int responseCode = answerResp.code();
                            // Only exactly 200 counts as success. For example, a 204 goes to
                            // onError with code 204 and the server's reason phrase.
                            if (responseCode == 200) {
                                try {
                                    listener.onSuccess(answerResp.body().string());
                                } catch (Exception ex) {
                                    listener.onError(500, "JSON PARSING ERROR");
                                }
                            } else {
                                listener.onError(responseCode, answerResp.message());
                            }
                        }
                    }
            );
        } else {
            throw new IllegalArgumentException("Not initialized listener in " + TAG + ".class");
        }
    }

}
