/*
 * Sends an agreements payload in one blocking call: the constructor stores the JSON text, platform
 * and language and asks Core's component to fill noZipApi, then executeSync wraps the text as a
 * JSON body, executes the request, logs the response and returns it unchanged.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;
import com.elnefen.logging.RetrofitLogUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class RestPostAgreements {

  @Inject @Named("no-zip") ApiInterface noZipApi;

  private String models;
  private String platform;
  private String userLang;

  public RestPostAgreements(String models, String platform, String userLang) {
    this.models = models;
    this.platform = platform;
    this.userLang = userLang;
    // Must run before executeSync, since noZipApi stays null until this injection.
    Core.getInstance().basicComponent().inject(this);
  }

  public Response<ResponseBody> executeSync() throws IOException {
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        models);
    Response<ResponseBody> responseBodyResponse = noZipApi.postAgreements(body, platform, userLang).execute();
    RetrofitLogUtils.logResponse(responseBodyResponse);
    return responseBodyResponse;
  }
}
