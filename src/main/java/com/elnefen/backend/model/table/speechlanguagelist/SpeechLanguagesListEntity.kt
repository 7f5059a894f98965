/*
 * Holds one user's speech language list as a config string with a modified value.
 */
package com.elnefen.backend.model.table.speechlanguagelist

data class SpeechLanguagesListEntity(
        var userId: Int,

        var config: String,

        var modified: Long
)
