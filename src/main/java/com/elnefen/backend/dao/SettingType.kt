/*
 * Names setting kinds; toString gives the stored text, such as "speech-synthesis" for SPEECH.
 */
package com.elnefen.backend.dao

enum class SettingType(var type: String) {
    SPEECH("speech-synthesis");

    override fun toString(): String {
        return type
    }
}
