/*
 * Pairs a uuid string with a user id that defaults to 1.
 */
package com.elnefen.backend.model.table.uuid

data class UuidEntity(val userId: Int = 1, val uuid: String)
