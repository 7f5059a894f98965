/*
 * Supplies TtsComponent with the text-to-speech object it injects into the JavaScript interface.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.handsFree.tts.Tts;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Makes the Tts that reads page text aloud; the component scopes it to one per component.
 */
@Module
public class TtsModule {

    @Provides
    @Singleton
    Tts provide() {
        return new Tts();
    }
}
