/*
 * Uploads a list of learnt-course models for one user: the constructor keeps the list, numeric
 * user id and uuid and injects noZipApi, and executeSync sends them with a timestamp in one
 * blocking call.
 */
package com.elnefen.backend.externalApi.withSession.methods;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;
import com.elnefen.backend.externalApi.withSession.requestModel.RestRemoteLearntCoursesModel;
import com.elnefen.core.Core;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Response;

public class RestPostRemoteLearntCourses {

  @Inject @Named("no-zip") ApiInterface noZipApi;
  private List<RestRemoteLearntCoursesModel> models;
  private int userId;
  private final String uuid;

  public RestPostRemoteLearntCourses(List<RestRemoteLearntCoursesModel> models, int userId, String uuid) {
    this.models = models;
    this.userId = userId;
    this.uuid = uuid;
    Core.getInstance().basicComponent().inject(this);
  }

  public Response<ResponseBody> executeSync() throws IOException {
    // Taken at execution in UTC, so each executeSync sends its own time; toString yields ISO 8601
    // text with a zero offset.
    DateTime dateTime = DateTime.now(DateTimeZone.UTC);

    // String.valueOf turns the numeric id into text, so 42 is sent as "42".
    return noZipApi.postRemoteLearntCourses(String.valueOf(userId), models, dateTime.toString(), uuid).execute();
  }
}
