/*
 * Posts a stored string as a text/plain body to postGetSession and returns the raw Retrofit
 * response, with no logging; executeSync blocks and needs noZipApi, filled by the constructor's
 * injection.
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

public class RestPostGetSessions {

  @Inject @Named("no-zip") ApiInterface noZipApi;

  private String body;

  public RestPostGetSessions(String body) {
    this.body = body;
    Core.getInstance().basicComponent().inject(this);
  }

  public retrofit2.Response<ResponseBody> executeSync() throws IOException {
    // The body is rebuilt on every call from the same stored string.
    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), body);
    return noZipApi.postGetSession(requestBody).execute();
  }
}
