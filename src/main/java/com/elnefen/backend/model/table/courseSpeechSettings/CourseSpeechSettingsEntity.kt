/*
 * A user's typed speech setting for a course; id sits outside the constructor, so equals ignores
 * it.
 */
package com.elnefen.backend.model.table.courseSpeechSettings

import com.elnefen.backend.dao.SettingType

data class CourseSpeechSettingsEntity(var userId: Int, var courseId: Int, var type: SettingType, var value: String, var modified: Long, var removed: Boolean = false) {
    var id: Int = 0
}
