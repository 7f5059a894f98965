/*
 * Maps each course language to a fixed number and a lowercase code; both lookups scan values() in
 * declaration order and fall back to UNKNOWN instead of throwing.
 */
package net.elnefen.util.language;

import java.util.Locale;

/**
 * Course languages. toInt is the number stored in the database (Courses.LangSource/LangTaught) and
 * fromInt reads it back; toString is the ISO 639-1 code sent to the server and used in resource
 * names, and fromString reads it back. Both pairs round-trip for every constant.
 */
public enum Language {
    /** A code or number this enum does not know; never null, so switches on it are safe. */
    UNKNOWN(0, ""),
    ENGLISH(1, "en"),
    GERMAN(2, "de"),
    SPANISH(3, "es"),
    FRENCH(4, "fr"),
    ITALIAN(5, "it"),
    POLISH(6, "pl"),
    RUSSIAN(7, "ru"),
    PORTUGUESE(8, "pt"),
    DUTCH(9, "nl"),
    CZECH(10, "cs"),
    UKRAINIAN(11, "uk"),
    TURKISH(12, "tr"),
    SWEDISH(13, "sv"),
    CHINESE(14, "zh"),
    JAPANESE(15, "ja"),
    KOREAN(16, "ko"),
    ARABIC(17, "ar");

    private final int num;
    private final String code;

    Language(int num, String code) {
        this.num = num;
        this.code = code;
    }

    public int toInt() {
        return num;
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * Unknown numbers give UNKNOWN.
     */
    public static Language fromInt(int num) {
        // A linear scan over 18 constants; fromInt(0) matches UNKNOWN itself, and any other
        // unlisted number reaches the fallback below.
        for (Language language : values()) {
            if (language.num == num) {
                return language;
            }
        }
        return UNKNOWN;
    }

    /**
     * Accepts the ISO code in any case, with or without a region ("en", "EN", "en-US", "en_GB"),
     * or the constant's name ("ENGLISH"). Null, empty and unknown values give UNKNOWN.
     */
    public static Language fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        String item = value.trim().toLowerCase(Locale.ROOT);
        // The first '-' wins over '_', and a separator at position 0 is not treated as a region,
        // so "-en" stays whole and gives UNKNOWN.
        int region = item.indexOf('-') >= 0 ? item.indexOf('-') : item.indexOf('_');
        // "en-US" becomes "en-us", the separator sits at index 2, and primary is "en", which
        // matches ENGLISH.
        String primary = region > 0 ? item.substring(0, region) : item;
        for (Language language : values()) {
            // The code is compared with the part before the region but the name with the whole
            // value, so "english-us" gives UNKNOWN; UNKNOWN is skipped so it is only ever the
            // fallback.
            if (language != UNKNOWN && (language.code.equals(primary) || language.name().toLowerCase(Locale.ROOT).equals(item))) {
                return language;
            }
        }
        return UNKNOWN;
    }
}
