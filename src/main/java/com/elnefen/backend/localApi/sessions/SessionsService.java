/*
 * Serves the local web server's session resource. POST exchanges the request query string with the
 * remote service for session JSON, upserts it through UserSessionsDao, and publishes the user and
 * session ids to Core and GlobalDataManager. GET restores the same ids from the first stored
 * session and returns a JSON subset of it. DELETE clears cookies, database, files, preferences,
 * global data and prefetching. Every handler answers through WebServer.createResponse.
 */
package com.elnefen.backend.localApi.sessions;

import android.annotation.SuppressLint;

import com.elnefen.backend.dao.UserSessionsDao;
import com.elnefen.backend.externalApi.withSession.methods.RestPostGetSessions;
import com.elnefen.backend.localApi.prefetch.PrefetchService;
import com.elnefen.backend.model.table.user.UserSessionsEntity;
import com.elnefen.core.Core;
import com.elnefen.core.GlobalDataManager;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SessionsService {

    /**
     * Used as the context for GlobalDataManager and SessionsManager, and as the target for
     * revealing the web view.
     */
    WebViewActivity webViewActivity;

    //--------------------------------------------------------------------------------------------//
    //  Constructor
    //--------------------------------------------------------------------------------------------//

    public SessionsService(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    private void revealWebView() {
        webViewActivity.setVisibleWebView();
    }


    //--------------------------------------------------------------------------------------------//
    //  JSON
    //--------------------------------------------------------------------------------------------//
    private JSONObject generateJson(UserSessionsEntity entity) throws JSONException {
        // Emits only username, userId, userEmail and id, using the same key names SessionEntity
        // reads. Ticket, counter and timestamps are not included.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", entity.getLogin());
        jsonObject.put("userId", entity.getUserId());
        jsonObject.put("userEmail", entity.getEmail());
        jsonObject.put("id", entity.getId());
        return jsonObject;
    }

    @SuppressLint("CheckResult")
    private void setVisibleWebView() {
        // Waits 1500 ms on the io scheduler, then calls revealWebView on the main thread. The
        // subscription is not kept, so it cannot be cancelled.
        Completable.timer(1_500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::revealWebView);
    }

    //--------------------------------------------------------------------------------------------//
    //  METHODS DELETE
    //--------------------------------------------------------------------------------------------//
    public NanoHTTPD.Response responseDelete(WebServer.Request request) {
        // SessionUtil runs first and returns early if no activity component exists. The manager,
        // global data and prefetch clearing run either way.
        new SessionUtil().deleteSession();
        new SessionsManager(webViewActivity, "", "").deleteSession();
        new GlobalDataManager(webViewActivity).clear();
        new PrefetchService().stop(null);


        // When the service is unavailable the process is killed and no response is sent. Otherwise
        // an empty default response is returned.
        if (!Core.getConnection().isServiceAvailable()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        return WebServer.createResponse();
    }

    //--------------------------------------------------------------------------------------------//
    //  METHODS GET
    //--------------------------------------------------------------------------------------------//
    public NanoHTTPD.Response responseGet(WebServer.Request req) {
        try {
            // A null or empty result is thrown as an exception. Like any DAO failure, it becomes
            // 404.
            LinkedList<UserSessionsEntity> sessionsEntityCollection = new UserSessionsDao().select();

            if (sessionsEntityCollection == null || sessionsEntityCollection.isEmpty())
                throw new Exception();

            // Only the first stored session is used. With two stored rows, the second is ignored.
            Core.setUserId(sessionsEntityCollection.getFirst().getUserId());
            new GlobalDataManager(webViewActivity).setUserId(sessionsEntityCollection.getFirst().getUserId());
            Core.setSessionId(sessionsEntityCollection.getFirst().getId());

            return WebServer.createResponse(generateJson(sessionsEntityCollection.getFirst()).toString());
        } catch (Exception e) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND);
        }
    }


    //--------------------------------------------------------------------------------------------//
    //  METHODS POST
    //--------------------------------------------------------------------------------------------//

    public NanoHTTPD.Response responsePost(WebServer.Request request) {
        Timber.d("epx: Posting session");
        // The normal user agent is restored before any parsing, even if the request later fails.
        if(WebViewActivity.userAgentListener != null) WebViewActivity.userAgentListener.setUpNormalUserAgent();

        try {
            // With no parameters the thrown exception becomes a 500 response. The QUERY_STRING
            // value is passed on as-is.
            if (request.getParameters().size() <= 0) throw new Exception();
            String url = request.getParameters().get(WebServer.QUERY_STRING);

            SessionEntity sessionEntity = new SessionEntity();
            // A synchronous call, so it blocks the server thread until the remote service answers
            // or times out.
            retrofit2.Response<ResponseBody> buf = new RestPostGetSessions(url).executeSync();

            if (buf.isSuccessful()) {
                // A null body becomes an empty string, which parse rejects, giving a 500 response.
                String response = buf.body() != null ? buf.body().string() : "";
                sessionEntity.parse(response);

                UserSessionsEntity userSessionsEntity = new UserSessionsEntity();
                userSessionsEntity.setLogin(sessionEntity.getUserName());
                userSessionsEntity.setUserId(sessionEntity.getUserId());
                userSessionsEntity.setId(sessionEntity.getId());
                userSessionsEntity.setEmail(sessionEntity.getUserEmail());
                userSessionsEntity.setQuality(Core.getQuality());

                // Upsert by session id: insert when no row has this id, otherwise update. The
                // select result must not be null.
                if (new UserSessionsDao().select(userSessionsEntity.getId()).isEmpty()) {
                    Timber.d("epx: Inserting session");
                    new UserSessionsDao().insert(userSessionsEntity);
                } else {
                    new UserSessionsDao().update(userSessionsEntity);
                }

                // Sets the same ids that GET restores, so a later GET reports this user.
                Core.setUserId(userSessionsEntity.getUserId());
                new GlobalDataManager(webViewActivity).setUserId(userSessionsEntity.getUserId());
                Core.setSessionId(userSessionsEntity.getId());


                // Returns the remote body unchanged, not the generateJson subset that GET sends.
                return WebServer.createResponse(response);
            } else {
                // A non-success remote status is mirrored to the caller, so a remote 401 becomes a
                // local 401.
                return WebServer.createResponse(NanoHTTPD.Response.Status.fromInt(buf.code()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A socket timeout maps to 504. Every other failure, including JSON and DAO errors,
            // maps to 500.
            if (e instanceof SocketTimeoutException)
                return WebServer.createResponse(NanoHTTPD.Response.Status.GATEWAY_TIMEOUT);
            else
                return WebServer.createResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR);
        }
    }


}
