package net.elnefen.common.synchronization.utils;

/**
 * Name constants only. The private constructor blocks instantiation.
 */
public class SynchronizableCourseSpeechSettingsXmlElements {

	/**
	 * Element name for one course speech setting.
	 */
	public static final String COURSE_SPEECH_SETTING = "course-speech-setting";

	/** character data attribute (double-quoted) */
	public static final String TYPE = "type";

	/** integer attribute (0 or 1) */
	public static final String REMOVED = "removed";

	/** character data attribute (double-quoted) */
	public static final String MODIFIED = "modified";
	
	private SynchronizableCourseSpeechSettingsXmlElements() {
	}
}
