/*
 * Hands one DisposablesHolder to BaseNotification, BrandingService, MobileOperatorCheckerService,
 * StaticUpdateDrills and WebViewActivity by setting their holder field in each into overload. The
 * holder comes from DisposableHolderModule through a DoubleCheck provider, so every client
 * injected by the same component shares one holder. A component made with create(), or with a
 * builder that has no module, gets a new module and therefore its own holder. Clients share state
 * only if one component injects them, or if their components were built from the same module.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.appComponents.util.DisposablesHolder;
import com.elnefen.appComponents.util.StaticUpdateDrills;
import com.elnefen.appComponents.util.StaticUpdateDrills_MembersInjector;
import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.engine.BinDownloader;
import com.elnefen.backend.localApi.branding.BrandingService;
import com.elnefen.backend.localApi.branding.BrandingService_MembersInjector;
import com.elnefen.backend.localApi.notifications.BaseNotification;
import com.elnefen.backend.localApi.notifications.BaseNotification_MembersInjector;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerService;
import com.elnefen.mobileOperator.operatorChecker.services.MobileOperatorCheckerService_MembersInjector;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDisposableHolderComponent implements DisposableHolderComponent {
  /**
   * Memoizing provider: the first get() calls the module, and later calls return the stored
   * holder.
   */
  private Provider<DisposablesHolder> provideProvider;

  private DaggerDisposableHolderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build() that relies on the default module.
   */
  public static DisposableHolderComponent create() {
    return new Builder().build();
  }

  /**
   * The module is never null here, because build fills in a default before construction.
   */
  private void initialize(final Builder builder) {
    this.provideProvider =
        DoubleCheck.provider(
            DisposableHolderModule_ProvideFactory.create(builder.disposableHolderModule));
  }

  /**
   * Every helper passes provideProvider.get(), so all clients of one component receive the
   * identical holder object.
   */
  private BaseNotification injectBaseNotification(BaseNotification instance) {
    BaseNotification_MembersInjector.injectDisposablesHolder(instance, provideProvider.get());
    return instance;
  }

  private BrandingService injectBrandingService(BrandingService instance) {
    BrandingService_MembersInjector.injectDisposablesHolder(instance, provideProvider.get());
    return instance;
  }

  private MobileOperatorCheckerService injectMobileOperatorCheckerService(
      MobileOperatorCheckerService instance) {
    MobileOperatorCheckerService_MembersInjector.injectDisposablesHolder(
        instance, provideProvider.get());
    return instance;
  }

  private StaticUpdateDrills injectStaticUpdateDrills(StaticUpdateDrills instance) {
    StaticUpdateDrills_MembersInjector.injectDisposablesHolder(instance, provideProvider.get());
    return instance;
  }

  private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
    WebViewActivity_MembersInjector.injectDisposablesHolder(instance, provideProvider.get());
    return instance;
  }

  @Override
  public void into(BaseNotification client) {
    injectBaseNotification(client);
  }

  @Override
  public void into(BinDownloader client) {
    // BinDownloader has no members to inject.
  }

  @Override
  public void into(BrandingService client) {
    injectBrandingService(client);
  }

  @Override
  public void into(MobileOperatorCheckerService client) {
    injectMobileOperatorCheckerService(client);
  }

  @Override
  public void into(StaticUpdateDrills client) {
    injectStaticUpdateDrills(client);
  }

  @Override
  public void into(WebViewActivity client) {
    injectWebViewActivity(client);
  }

  public static final class Builder {
    private DisposableHolderModule disposableHolderModule;

    private Builder() {
    }

    /**
     * Null is rejected with NullPointerException rather than being replaced by the default in
     * build.
     */
    public Builder disposableHolderModule(DisposableHolderModule disposableHolderModule) {
      this.disposableHolderModule = Preconditions.checkNotNull(disposableHolderModule);
      return this;
    }

    /**
     * Falls back to a new module, whose constructor creates a new DisposablesHolder. To share one
     * holder between components, pass the same module instance to each builder.
     */
    public DisposableHolderComponent build() {
      if (disposableHolderModule == null) {
        this.disposableHolderModule = new DisposableHolderModule();
      }
      return new DaggerDisposableHolderComponent(this);
    }
  }
}
