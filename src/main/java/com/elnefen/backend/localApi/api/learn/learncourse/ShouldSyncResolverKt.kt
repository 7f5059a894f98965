/*
 * Checks a course's GUID in the modified map; a missing key means not modified.
 */
@file:JvmName("ShouldSyncResolverKt")

package com.elnefen.backend.localApi.api.learn.learncourse

import com.elnefen.backend.localApi.synchronization.dao.SynchUtil

fun Map<String, Boolean>.isModified(courseId: Int): Boolean {
    return this[SynchUtil.getGuid(courseId)] ?: false
}
