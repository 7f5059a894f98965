package com.elnefen.handsFree.speechAnswers

/**
 * The [AnswerNormalizer] splits each input on runs of punctuation and whitespace,
 * trims and lowercases the parts, drops empty ones and joins them with single spaces.
 */

class AnswerNormalizer(private val input: Array<String>)  {
    /**
     * Recomputed on every read. Example: "Hello, World!" becomes "hello world"; an input of only
     * punctuation becomes an empty string.
     */
    val normalizedAnswers: Array<String>
        get() = input.map { str -> str.split("[\\p{Punct}\\s。、]+".toRegex())
            .map { it.trim().toLowerCase() }
            .filterNot { it.isEmpty() }
            .joinToString(" ")
        }.toTypedArray()
}
