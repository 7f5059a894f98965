/*
 * Requests a reset for a user and guid in one blocking call, passing both as call arguments with
 * no body, and returns the raw response; noZipApi is filled by the constructor.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

public class RestPostSendReset {

  @Inject @Named("no-zip") ApiInterface noZipApi;

  private String userId;
  private String guid;

  public RestPostSendReset(String userId, String guid) {
    this.userId = userId;
    this.guid = guid;
    Core.getInstance().basicComponent().inject(this);
  }

  public retrofit2.Response<ResponseBody> executeSync() throws IOException {
    return noZipApi.postSendReset(userId, guid).execute();
  }
}
