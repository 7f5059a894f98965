/*
 * Pairs a user, course and page number with a settings string, a modified value and a removed
 * flag.
 */
package com.elnefen.backend.model.table.pagespeechsettings

data class PageSpeechSettingsEntity(
        var userId: Int,

        var courseId: Int,

        var pageNumber: Long,

        var value: String,

        var modified: Long,

        var removed: Boolean = false
)
