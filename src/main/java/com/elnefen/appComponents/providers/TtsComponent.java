/*
 * Dagger component that fills the injected fields of a TtsJsInterface from TtsModule, keeping one
 * Tts per component instance.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.handsFree.tts.TtsJsInterface;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {TtsModule.class})
public interface TtsComponent {
    void into(TtsJsInterface ttsJsInterface);
}
