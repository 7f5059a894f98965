/*
 * Owns one DisposablesHolder, created when the module is constructed, and returns that same object
 * on every provide call. A new module means a new holder.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.appComponents.util.DisposablesHolder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DisposableHolderModule {
    DisposablesHolder disposablesHolder;

    public DisposableHolderModule(){
        disposablesHolder = new DisposablesHolder();
    }

    @Provides
    @Singleton
    DisposablesHolder provideDisposablesHolder(){
        return disposablesHolder;
    }
}
