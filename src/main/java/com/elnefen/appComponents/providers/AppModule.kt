/*
 * Dagger module that builds the app's shared dependencies from the Context it is given.
 * Preferences feed SessionId, which together with the Endpoint from EndpointManager feeds
 * ApiInterfaceFactory to make two ApiInterface variants. The current LocalTime feeds
 * TimeToMidnightCalculator.
 */
package com.elnefen.appComponents.providers

import android.content.Context
import android.content.SharedPreferences

import com.elnefen.appComponents.util.endpoints.Endpoint
import com.elnefen.appComponents.util.endpoints.EndpointManager
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface
import com.elnefen.backend.externalApi.withSession.engine.ApiInterfaceFactory
import com.elnefen.uiContainer.ui.webAppContainer.TimeToMidnightCalculator

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import org.joda.time.LocalTime

@Module
class AppModule(val context:Context) {

    /**
     * This is the only scoped provider here, so there is one preferences instance per component.
     * Every other binding is built anew on each request.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(context:Context):SharedPreferences
        =context.getSharedPreferences("APP", Context.MODE_PRIVATE)

    @Provides
    fun provideSessionId(sharedPreferences:SharedPreferences):SessionId
        =SessionId(sharedPreferences)

    @Provides
    fun provideContext():Context =context

    @Provides
    fun provideEndpoint(context: Context): Endpoint = EndpointManager(context).endpoints

    @Provides
    @Named("no-zip")
    fun provideApiInterface(sessionId: SessionId, endpoint: Endpoint): ApiInterface =
            ApiInterfaceFactory(sessionId, endpoint).create()

    @Provides
    @Named("with-zip")
    fun provideApiInterfaceWithZip(sessionId: SessionId, endpoint: Endpoint): ApiInterface =
            ApiInterfaceFactory(sessionId, endpoint).createWithZip()

    /**
     * This provider is unscoped, so the clock is read at each injection and a calculator sees the
     * time at which it was created.
     */
    @Provides
    fun provideCurrentLocalTime(): LocalTime = LocalTime.now()

    @Provides
    fun provideTimeToMidnightCalculator(localTime: LocalTime) =
            TimeToMidnightCalculator(localTime)
}
