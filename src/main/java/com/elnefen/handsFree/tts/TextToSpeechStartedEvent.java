/*
 * Signal object with no data; posting it means speech output is starting.
 */
package com.elnefen.handsFree.tts;

public class TextToSpeechStartedEvent {

    public TextToSpeechStartedEvent() {
    }

}
