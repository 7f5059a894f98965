/*
 * Sends the current session id as a text/plain body to postGetSessionDuplicate and returns the raw
 * response; the constructor only injects noZipApi.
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

public class RestPostGetSessions2 {

  @Inject @Named("no-zip") ApiInterface noZipApi;

  public RestPostGetSessions2() {
    Core.getInstance().basicComponent().inject(this);
  }

  public retrofit2.Response<ResponseBody> executeSync() throws IOException {
    // Core.getSessionId() is read here, at execution, so the id sent is the one current then, not
    // at construction.
    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), Core.getSessionId());
    return noZipApi.postGetSessionDuplicate(requestBody).execute();
  }
}
