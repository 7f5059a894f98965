package com.elnefen.handsFree.speechAnswers

/**
 * The [BestMatchResolver] picks the first expected answer that matches one of the
 * recognized strings (ignoring case). If there's no match, the first recognized
 * string is used.
 */

class BestMatchResolver(recognizedStrings: List<String>, expectedAnswers: Array<String>)  {

    private val normalizedRecognizedStrings: List<String> =
        AnswerNormalizer(recognizedStrings.toTypedArray()).normalizedAnswers.asList()
    private val expectedNormalizedAnswers: Array<String>
    var bestMatch: String

    init {
        this.expectedNormalizedAnswers = AnswerNormalizer(expectedAnswers).normalizedAnswers
        bestMatch = ""
        // Order of expected answers decides priority: the first one present among the recognized
        // strings wins, not the closest.
        for (answer in expectedNormalizedAnswers) {
            if (containsIgnoreCase(normalizedRecognizedStrings, answer)) {
                bestMatch = answer
                break
            }
        }
        // Throws if recognizedStrings is empty; also falls through when the matched answer
        // normalized to an empty string.
        if (bestMatch.isEmpty()) {
            bestMatch = normalizedRecognizedStrings[0]
        }
    }

    private fun containsIgnoreCase(list: List<String>, str: String): Boolean {
        return list.any { str.equals(it, ignoreCase = true) }
    }
}
