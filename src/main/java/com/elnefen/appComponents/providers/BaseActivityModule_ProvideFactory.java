/*
 * Wraps BaseActivityModule.provideWebViewActivity as a Dagger Factory for WebViewActivity. get()
 * and provideInstance lead to proxyProvide, which returns the module's stored activity and throws
 * NullPointerException if the module was built with null. The factory does no caching of its own;
 * DaggerBaseActivityComponent adds that by wrapping it.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvideFactory implements Factory<WebViewActivity> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvideFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public WebViewActivity get() {
    return provideInstance(module);
  }

  public static WebViewActivity provideInstance(BaseActivityModule module) {
    return proxyProvide(module);
  }

  public static BaseActivityModule_ProvideFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvideFactory(module);
  }

  public static WebViewActivity proxyProvide(BaseActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideWebViewActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
