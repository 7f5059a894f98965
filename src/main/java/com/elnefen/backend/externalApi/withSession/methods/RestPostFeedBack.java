/*
 * Posts user feedback: the constructor stores the request and kind, fills noZipApi via Core's
 * component and builds the Retrofit call once; executeSync runs it, logs the response and returns
 * just the status code.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.backend.externalApi.withSession.requestModel.RestFeedBackRequestModel;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RestPostFeedBack {

  @Inject @Named("no-zip") ApiInterface noZipApi;
  private RestFeedBackRequestModel request;
  private Call<ResponseBody> responseCall;

  public RestPostFeedBack(RestFeedBackRequestModel request, FeedbackType type) {
    this.request = request;
    this.type = type;

    // request, type and noZipApi must all be set before initResponseCall reads them.
    Core.getInstance().basicComponent().inject(this);
    initResponseCall();
  }

  private FeedbackType type;

  public enum FeedbackType {
    MAIL,
    FEEDBACK
  }

  private void initResponseCall() {
    responseCall =
        noZipApi.postFeedback(request.getUserId(), type.name().toLowerCase(Locale.ROOT), request);
  }

  /**
   * A Retrofit Call runs only once, so each instance supports a single executeSync.
   */
  public int executeSync() throws IOException {
    Response<ResponseBody> response = responseCall.execute();
    RetrofitLogUtils.logResponse(response);
    return response.code();
  }

  public RestFeedBackRequestModel getRequest() {
    return request;
  }

  /**
   * Does not rebuild responseCall, which keeps the earlier request.
   */
  public void setRequest(RestFeedBackRequestModel request) {
    this.request = request;
  }
}
