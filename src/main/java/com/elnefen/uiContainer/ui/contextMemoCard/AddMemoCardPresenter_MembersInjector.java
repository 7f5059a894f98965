/*
 * Dagger members injector that sets AddMemoCardPresenter's @Inject webViewActivity field, taking a
 * new value from the provider on each injectMembers call.
 */
package com.elnefen.uiContainer.ui.contextMemoCard;

import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMemoCardPresenter_MembersInjector implements MembersInjector<AddMemoCardPresenter> {
  private final Provider<WebViewActivity> baseActivityProvider;

  public AddMemoCardPresenter_MembersInjector(Provider<WebViewActivity> baseActivityProvider) {
    this.baseActivityProvider = baseActivityProvider;
  }

  public static MembersInjector<AddMemoCardPresenter> create(
      Provider<WebViewActivity> baseActivityProvider) {
    return new AddMemoCardPresenter_MembersInjector(baseActivityProvider);
  }

  @Override
  public void injectMembers(AddMemoCardPresenter instance) {
    injectBaseActivity(instance, baseActivityProvider.get());
  }

  /**
   * Assigns the package-private field directly, which is why this class sits in the presenter's
   * package; callers that already hold an instance can use it without a provider.
   */
  public static void injectBaseActivity(
      AddMemoCardPresenter instance, WebViewActivity baseActivity) {
    instance.webViewActivity = baseActivity;
  }
}
