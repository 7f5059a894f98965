/*
 * Dagger members injector that sets the api field of a RestGetVersionCheck from a Provider of
 * ApiInterface. create wraps the provider, injectMembers asks it for a value on each injection,
 * and the static injectApi writes the field directly.
 */
package com.elnefen.backend.externalApi.withSession.versionCheck;

import com.elnefen.backend.externalApi.withSession.engine.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestGetVersionCheck_MembersInjector implements MembersInjector<RestGetVersionCheck> {
    private final Provider<ApiInterface> apiProvider;

    public RestGetVersionCheck_MembersInjector(Provider<ApiInterface> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<RestGetVersionCheck> create(Provider<ApiInterface> apiProvider) {
        return new RestGetVersionCheck_MembersInjector(apiProvider);
    }

    @Override
    public void injectMembers(RestGetVersionCheck instance) {
        // get() runs on every injection, so whether instances share one ApiInterface depends on
        // the provider's scope.
        injectApi(instance, apiProvider.get());
    }

    /**
     * Writes the package-visible field directly, so callers or tests can supply an api without a
     * provider.
     */
    public static void injectApi(RestGetVersionCheck instance, ApiInterface api) {
        instance.api = api;
    }
}
