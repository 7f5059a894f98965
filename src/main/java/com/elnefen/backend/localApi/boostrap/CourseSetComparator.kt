/*
 * Detects whether two course lists hold different sets of guids, ignoring order and duplicates:
 * [a, b, b] and [b, a] count as equal.
 */
package com.elnefen.backend.localApi.boostrap

import com.elnefen.model.course.CourseEntity

class CourseSetComparator(private val oldList: List<CourseEntity>, private val newList: List<CourseEntity>) {

    fun notEquals(): Boolean {
        return getGuids(oldList) != getGuids(newList)
    }

    private fun getGuids(list: List<CourseEntity>): Set<String> {
        return list
                .map { it.guid }
                .toSet()
    }
}
