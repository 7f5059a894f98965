/*
 * Empty marker event posted on the default EventBus when JsSpeechAnswerInterface starts
 * recognition.
 */
package com.elnefen.handsFree.speechAnswers;

public class SpeechToTextStartedEvent {
}
