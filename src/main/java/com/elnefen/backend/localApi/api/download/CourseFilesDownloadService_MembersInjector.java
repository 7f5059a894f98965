/*
 * Sets the sessionId and endpoint fields of CourseFilesDownloadService from two providers. create
 * only wraps the providers. injectMembers asks each provider for a value on every call and passes
 * it to the matching static setter. The setters assign the target's package-private fields
 * directly, so those fields must stay non-private and remain in this package.
 */
package com.elnefen.backend.localApi.api.download;

import com.elnefen.appComponents.providers.SessionId;
import com.elnefen.appComponents.util.endpoints.Endpoint;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseFilesDownloadService_MembersInjector implements MembersInjector<CourseFilesDownloadService> {
    private final Provider<SessionId> sessionIdProvider;

    private final Provider<Endpoint> endpointProvider;

    public CourseFilesDownloadService_MembersInjector(
            Provider<SessionId> sessionIdProvider, Provider<Endpoint> endpointProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.endpointProvider = endpointProvider;
    }

    public static MembersInjector<CourseFilesDownloadService> create(
            Provider<SessionId> sessionIdProvider, Provider<Endpoint> endpointProvider) {
        return new CourseFilesDownloadService_MembersInjector(sessionIdProvider, endpointProvider);
    }

    @Override
    public void injectMembers(CourseFilesDownloadService instance) {
        // The order does not matter, because the two setters write independent fields.
        injectSessionId(instance, sessionIdProvider.get());
        injectEndpoint(instance, endpointProvider.get());
    }

    public static void injectSessionId(
            CourseFilesDownloadService instance, SessionId sessionId) {
        // Overwrites any value already set, so injecting the same instance twice keeps the second
        // provider values.
        instance.sessionId = sessionId;
    }

    public static void injectEndpoint(
            CourseFilesDownloadService instance, Endpoint endpoint) {
        instance.endpoint = endpoint;
    }
}
