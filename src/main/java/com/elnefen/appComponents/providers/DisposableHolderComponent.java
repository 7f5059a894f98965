/*
 * Declares the objects that receive a DisposablesHolder from DisposableHolderModule. The Singleton
 * scope lets the component cache the holder, so all targets injected by one component get the same
 * object.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.appComponents.util.StaticUpdateDrills;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine.BinDownloader;
import com.elnefen.backend.localApi.branding.BrandingService;
import com.elnefen.backend.localApi.notifications.BaseNotification;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerService;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DisposableHolderModule.class})
public interface DisposableHolderComponent {
    void into(BrandingService brandingService);
    void into(StaticUpdateDrills staticUpdateDrills);
    void into(BaseNotification baseNotification);
    void into(MobileOperatorCheckerService mobileOperatorCheckerService);
    void into(WebViewActivity webViewActivity);
    // Declared for BinDownloader, but DaggerDisposableHolderComponent sets nothing on it.
    void into(BinDownloader binDownloader);
}
