/*
 * Language-code helpers and fuzzy matching of recognized speech against expected answers. Keys are
 * normalized to underscore form and turned into Locale objects, whose display names label each
 * key. The matching methods compare strings case-insensitively using the Jaro-Winkler score from
 * Commons Lang, where 1.0 means identical. The single-string overloads wrap their argument in a
 * one-element array and delegate to the array version.
 */
package com.elnefen.handsFree;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class HandsFreeUtils {

    // Language keys written with "-" (fr-FR) are converted to the "_" form (fr_FR)
    public static HashMap<String, String> convertLangKeysToLangName(List<String> langKeys) {

        // Keys are stored in normalized form, so "fr-FR" and "fr_FR" in the input collapse to one
        // entry. The display name is written in the default locale, e.g. "French (France)" under
        // English.
        HashMap<String, String> availableLanguages = new HashMap<>();

        for (String langKey : langKeys) {
            langKey = langKey.replace("-", "_");
            availableLanguages.put(langKey, HandsFreeUtils.convertStringToLocale(langKey).getDisplayName());
        }

        return availableLanguages;
    }

    public static Locale convertStringToLocale(String localeString) {
        String delims = "[_]";
        // One part becomes a language only, two parts a language and country ("en_US" gives en,
        // US), and three parts add a variant; four or more parts yield null.
        String[] tokens = localeString.split(delims);
        switch (tokens.length) {
            case 1:
                return new Locale(localeString);
            case 2:
                return new Locale(tokens[0], tokens[1]);
            case 3:
                return new Locale(tokens[0], tokens[1], tokens[2]);
            default:
                return null;
        }
    }

    public static String getBestMatchedStringFromSets(String wordWhichIWant, String[] options) {
        String[] wrapedWordWhichIWant = new String[]{wordWhichIWant};
        return getBestMatchedStringFromSets(wrapedWordWhichIWant, options);
    }


    public static String getBestSpokenString(String[] whatIsSpoken, String[] alternativeSpokenStrings) {
        if (whatIsSpoken == null || whatIsSpoken.length == 0) {
            return "";
        }
        if (alternativeSpokenStrings == null || alternativeSpokenStrings.length == 0) {
            return whatIsSpoken[0];
        }
        // Every alternative is scored against every candidate, and only a strictly higher score
        // replaces the best. Ties therefore keep the earlier pair, and the first candidate is
        // returned when all scores are zero.
        double bestLiked = 0.0;
        String bestMatch = whatIsSpoken[0];
        for (String sttResult : alternativeSpokenStrings) {
            for (String option : whatIsSpoken) {
                double dist = StringUtils.getJaroWinklerDistance(sttResult.toLowerCase(), option.toLowerCase());
                if (dist > bestLiked) {
                    bestLiked = dist;
                    bestMatch = option;
                }
            }
        }
        return bestMatch;
    }

    /**
     * Fuzzy logic used to decide which answer from a set is really one which was said
     */
    public static String getBestMatchedStringFromSets(String[] wordsWhichIWant, String optionFromSet) {
        String[] optionsFromSet = new String[]{optionFromSet};
        return getBestMatchedStringFromSets(wordsWhichIWant, optionsFromSet);
    }
    
    public static String getBestMatchedStringFromSets(String[] wordsWhichIWant, String[] optionsFromSet) {
        if (wordsWhichIWant == null || wordsWhichIWant.length == 0) {
            return "";
        }
        if (optionsFromSet == null || optionsFromSet.length == 0) {
            return wordsWhichIWant[0];
        }
        // Fuzzy matches must score above 0.85. Options are tried in order, so an earlier option
        // wins an exact or substring hit. An exact hit returns the heard string, while a substring
        // hit returns the option: heard ["yes please"] with option "yes" returns "yes" at once.
        double bestLiked = 0.85;
        String bestMatch = wordsWhichIWant[0];
        for (String option : optionsFromSet) {
            for (String sttResult : wordsWhichIWant) {
                if (sttResult.equalsIgnoreCase(option)) {
                    return sttResult;
                }
                if (sttResult.toLowerCase().contains(option.toLowerCase())) {
                    return option;
                }
                double dist = StringUtils.getJaroWinklerDistance(option.toLowerCase(), sttResult.toLowerCase());
                if (dist > bestLiked) {
                    bestLiked = dist;
                    bestMatch = sttResult;
                }
            }
        }
        return bestMatch;
    }
}
