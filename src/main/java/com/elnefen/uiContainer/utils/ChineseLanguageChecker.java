/*
 * Reports whether the default locale's language name, as displayed for the default display locale,
 * exactly matches one fixed string.
 */
package com.elnefen.uiContainer.utils;

import java.util.Locale;

public class ChineseLanguageChecker {

    private static final String chineseLang = "中文";

    public static boolean isChineseLanguage() {
        return Locale.getDefault().getDisplayLanguage().equals(chineseLang);
    }
}
