/*
 * Names configuration kinds. SPEECH_SYNTHESIS is the only constant, so fromString returns it for
 * every input, matched or not, and getJsonName always gives "speech-synthesis".
 */
package com.elnefen.backend.model.api.course.enums;

public enum ConfigurationType {

	SPEECH_SYNTHESIS;
	
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Compares against the constant name, ignoring case.
	 */
	public static ConfigurationType fromString(String type) {
		if (type == null)
			return ConfigurationType.SPEECH_SYNTHESIS;

		for (ConfigurationType item : ConfigurationType.values())
			if (item.toString().equalsIgnoreCase(type))
				return item;        

		return ConfigurationType.SPEECH_SYNTHESIS;
	}

	public static String getJsonName(ConfigurationType type) {
		switch (type) {

		case SPEECH_SYNTHESIS:
			return "speech-synthesis";
		}

		return "speech-synthesis";
	}

}
