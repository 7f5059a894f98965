/*
 * Answers local web-server requests for a branding by id, returning its forward string as UTF-8
 * JSON. The database row is read first, and the remote API is called synchronously only when no
 * row exists for the id. A fetched branding is then written back through saveBrandingToDataBase,
 * which upserts on an io thread and keeps the subscription in the injected disposablesHolder. That
 * holder is injected by the instance initializer, so it is set before any save can run. A stored
 * or fetched branding whose forward string is empty is answered as 404.
 */
package com.elnefen.backend.localApi.branding;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elnefen.appComponents.util.DisposablesHolder;
import com.elnefen.backend.dao.BrandingDao;
import com.elnefen.backend.externalApi.withSession.listeners.RestBrandingListener;
import com.elnefen.backend.externalApi.withSession.methods.RestGetBranding;
import com.elnefen.backend.externalApi.withSession.responseModel.RestBrandingResponseModel;
import com.elnefen.backend.model.table.brandingEntity.BrandingEntity;
import com.elnefen.core.Core;
import com.elnefen.localServer.NanoHTTPD;
import com.elnefen.localServer.WebServer;
import com.elnefen.logging.LoggerKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;

public class BrandingService {

    /**
     * Package-visible so the generated members injector can assign it; every save subscription is
     * added here.
     */
    @Inject DisposablesHolder disposablesHolder;

    /**
     * Created lazily by overrideDataBaseBrandingFromApi and kept for later calls.
     */
    private RestGetBranding restGetBranding;

    {
        // Instance initializers run during construction, so injection completes before any method
        // can reach disposablesHolder.
        Core.provideDisposableHolder().into(this);
    }



    /**
     * A null result means no row exists for brandingId, and getBranding treats that as a cache
     * miss.
     */
    private RestBrandingResponseModel getBrandingFromDB(int brandingId) {
        BrandingEntity brandingEntity = new BrandingDao().select(brandingId);
        if (brandingEntity == null) {
            return null;
        }
        return brandingEntity.convertToResponseModel();
    }


    /**
     * A new RestGetBranding is created on each call, so every brandingId is fetched as given.
     * Any exception is swallowed and reported as null.
     */
    private RestBrandingResponseModel getBrandingSync(int brandingId) {
        RestGetBranding request = new RestGetBranding(brandingId);
        try {
            return request.executeSync();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * brand is never null here; TextUtils.isEmpty also counts a null forward string as empty, so
     * it yields 404 instead of failing on getBytes.
     */
    private NanoHTTPD.Response getResponseFromDb(RestBrandingResponseModel brand) {
        if (TextUtils.isEmpty(brand.getStringToForward())) {
            return WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND);
        }
        return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), new ByteArrayInputStream(brand.getStringToForward().getBytes(StandardCharsets.UTF_8)));
    }


    /**
     * Blocks the calling server thread until the remote call returns or fails. When
     * getBrandingSync gives null, nothing is saved and the answer is 404.
     */
    private NanoHTTPD.Response getResponseFromServer(int brandingId) {
        RestBrandingResponseModel brand = getBrandingSync(brandingId);
        if (brand == null) {
            LoggerKt.loge("offlineFirst", "Branding Service : nothing saved to db - no connection or error");
            return WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND);
        }
        // The save is scheduled before the content check, so an empty branding is stored too. Once
        // that save finishes, the next getBranding for this id finds the row and answers 404 from
        // the database without calling the server.
        saveBrandingToDataBase(brand, brandingId);
        if (brand.getStringToForward().isEmpty()) {
            LoggerKt.loge("offlineFirst", "Branding Service : saved empty branding to db");
            return WebServer.createResponse(NanoHTTPD.Response.Status.NOT_FOUND);
        }
        LoggerKt.loge("offlineFirst", "Branding Service : saved complete branding to db");
        return WebServer.createResponse(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), new ByteArrayInputStream(brand.getStringToForward().getBytes(StandardCharsets.UTF_8)));
    }


    /**
     * Background refresh: only onBrandingGetSuccess acts, and every other callback is empty, so a
     * failed request leaves the stored branding unchanged.
     */
    private void overrideDataBaseBrandingFromApi(int brandingId) {
        RestBrandingListener listener = new RestBrandingListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onUnknownError() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNotFound() {

            }

            @Override
            public void onBrandingGetSuccess(RestBrandingResponseModel responseModel) {
                // A response flagged out of date is ignored, and the existing row stays as it is.
                if (!responseModel.isOutOfDate()) {
                    saveBrandingToDataBase(responseModel, brandingId);
                }
            }

            @Override
            public void onRetrofitServiceInternalError() {

            }

            @Override
            public void onStop() {

            }

        };
        // Reuses the shared request object when present, replacing its listener.
        if (restGetBranding == null) {
            restGetBranding = new RestGetBranding(brandingId, listener);
        } else {
            restGetBranding.setListener(listener);
        }
        restGetBranding.executeAsync();
    }


    /**
     * Upsert keyed by brandingId. The lookup and the write both run on Schedulers.io(): insert
     * when no row exists, otherwise update. Both subscriber callbacks are empty, so a failed save
     * is never reported to the caller.
     */
    @SuppressLint("CheckResult")
    private void saveBrandingToDataBase(RestBrandingResponseModel responseModel, int brandingId) {
        Disposable subscribe = Observable.just(responseModel)
                .map(model -> {
                    BrandingDao brandingDao = new BrandingDao();
                    BrandingEntity selectedBranding = brandingDao.select(brandingId);
                    if (selectedBranding == null) {
                        brandingDao.insert(model.convertToEntity(brandingId));
                    } else {
                        brandingDao.update(model.convertToEntity(brandingId));
                    }
                    return null;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aVoid -> {
                            // do nothing
                        },
                        error -> {
                            // do nothing
                        });
        // Holding the subscription lets the shared holder dispose a save that is still pending.
        disposablesHolder.add(subscribe);
    }


    /**
     * The id is path segment 2, so segments [a, b, 42] give 42; a non-numeric segment throws
     * NumberFormatException to the caller. A stored row always wins, and the server is asked only
     * when none exists.
     */
    public NanoHTTPD.Response getBranding(WebServer.Request request) {
        List<String> segments = request.getSegments();
        int brandingId = Integer.parseInt(segments.get(2));
        RestBrandingResponseModel fromDB = getBrandingFromDB(brandingId);
        if (fromDB == null) {
            return getResponseFromServer(brandingId);
        } else {
            return getResponseFromDb(fromDB);
        }
    }
}
