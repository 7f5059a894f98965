/*
 * Posts a code for a user: userId and code go as separate call arguments and postData becomes a
 * text/plain body, sent in one blocking call whose raw response is returned.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RestPostSendCode {

  @Inject @Named("no-zip") ApiInterface noZipApi;

  private String userId;
  private String code;
  private String postData;

  public RestPostSendCode(String userId, String code, String postData) {
    this.userId = userId;
    this.code = code;
    this.postData = postData;
    // Injection comes last and must finish before executeSync, which uses noZipApi.
    Core.getInstance().basicComponent().inject(this);
  }

  public retrofit2.Response<ResponseBody> executeSync() throws IOException {
    RequestBody body = RequestBody.create(MediaType.parse("text/plain"), postData);
    return noZipApi.postSendCode(userId, code, body).execute();
  }
}
