/*
 * Uploads course XML through the with-zip ApiInterface: the constructor stores ids, course type,
 * uuid and body with the platform fixed to android, and executeSync hands the call to
 * ConnectionManager.repeatCall and returns only the response body.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.ConnectionManager;
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.core.Core;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class RestPutCourses {

  @Inject @Named("with-zip") ApiInterface withZipApi;

  private String userId;
  private String guid;
  private String courseType;
  private String platform;
  private final String uuid;
  private String xmlBody;

  public RestPutCourses(String userId, String guid, String courseType, String uuid, String body) {
    this.userId = userId;
    this.guid = guid;
    this.courseType = courseType;
    this.platform = "android";
    this.uuid = uuid;
    xmlBody = body;
    Core.getInstance().basicComponent().inject(this);
  }

  /**
   * Returns null both when repeatCall gives no response and when Retrofit has no body, as for a
   * non-2xx status; unlike the other request classes it declares no IOException.
   */
  public ResponseBody executeSync() {
    RequestBody body = RequestBody.create(MediaType.parse("application/xml"), xmlBody);
    Response<ResponseBody> response =
        new ConnectionManager()
            .repeatCall(
                withZipApi.putCourses(userId, guid, courseType, "gzip", platform, uuid, body));
    if (response == null) return null;
    return response.body();
  }
}
