/*
 * Video quality with the integer codes SD=0 and HD=1. fromInt and fromString fall back to SD for
 * unknown or null input.
 */
package com.elnefen.backend.localApi.api.download.model;

import com.elnefen.backend.model.api.course.enums.IToInt;

public enum QualityType implements IToInt {
	SD(0), HD(1);
	private int num;

	private QualityType(int num) {
		this.num = num;
	}
	
	@Override
	public int toInt() {
		return num;
	}

	public static QualityType fromInt(int num) {
		for (QualityType type : values()) {
			if (type.toInt() == num) {
				return type;
			}
		}
		return SD;
	}
	public static QualityType fromString(String quality) {
		if (quality == null){
			return SD;
		}
		// Only "hd", in any letter case, gives HD; any other string gives SD.
		String qualityTag = quality.toLowerCase();
		if ("hd".equalsIgnoreCase(qualityTag)){
			return HD;
		} else {return SD;}	
	}

	/**
	 * Converts to the lowercase tags used in the download JSON.
	 */
	public static String toString(QualityType type) {
		switch (type) {
		case HD:
			return "hd";
		default:
			return "sd";
		}
	}

}
