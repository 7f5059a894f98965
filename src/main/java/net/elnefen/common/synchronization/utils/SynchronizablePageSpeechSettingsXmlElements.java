/*
 * XML names for the page-speech-setting element and its attributes. A private constructor prevents
 * instantiation.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizablePageSpeechSettingsXmlElements {
	public static final String PAGE_SPEECH_SETTINGS = "page-speech-setting";
	
	/**
	 * integer attribute
	 */
	public static final String PAGE_NUMBER = "page-number";
	/**
	 * integer attribute (0 or 1)
	 */
	public static final String REMOVED = "removed";
	
	
	public static final String MODIFIED = "modified";

		
	
	/**
	 * Private so the class only serves as a holder of constants.
	 */
	private SynchronizablePageSpeechSettingsXmlElements() {
	}
}
