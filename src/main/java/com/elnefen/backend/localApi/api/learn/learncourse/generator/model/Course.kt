/*
 * Holds one course and turns nullable constructor values into non-null properties. Numbers default
 * to 0, flags to false, trees to an empty list, and status to a lowercased string. Nullable text
 * fields and the last page position are kept exactly as passed.
 */
package com.elnefen.backend.localApi.api.learn.learncourse.generator.model

import com.elnefen.backend.model.api.course.enums.StatusType
import com.elnefen.backend.model.table.course.TreeEntity
import java.util.LinkedList

class Course(
    allPages: Int?,
    val author: String?,
    defTreeNumber: Int?,
    val createDate: String?,
    val guid: String?,
    id: Int?,
    introducedPages: Int?,
    val isMovieCourse: Boolean?,
    val isPrivateCourse: Boolean?,
    val lastSynchronization: String?,
    val logoUrl: String?,
    ownerId: Int?,
    pagesPerDay: Int?,
    val path: String?,
    val rightsOwner: String?,
    status: String?,
    val title: String?,
    val titlePrefix: String?,
    val titleSubtitle: String?,
    val type: String?,
    val version: String?,
    leftRepetitions: Int?,
    scheduledRepetitions: Int?,
    todayDonePages: Int?,
    val lastPagePosition: LastPagePosition?,
    val languageSource: String?,
    val languageTaught: String?,
    val pagesConfiguration: String?,
    allowFilesDownload: Boolean?,
    val treeGuid: String?,
    treeNumber: Int?,
    trees: List<TreeEntity>?,
    val performSynchronization: Boolean?
) {
    /**
     * Each property declared here is non-null and is assigned once in init from the constructor
     * parameter with the same name.
     */
    val allPages: Int
    val ownerId: Int
    val id: Int
    val defTreeNumber: Int
    val introducedPages: Int
    val pagesPerDay: Int
    val todayDonePages: Int
    val scheduledRepetitions: Int
    val status: String
    val leftRepetitions: Int
    val allowFilesDownload: Boolean
    val treeNumber: Int
    val trees: List<TreeEntity>

    init {
        this.allPages = allPages ?: 0
        this.ownerId = ownerId ?: 0
        this.id = id ?: 0
        this.defTreeNumber = defTreeNumber ?: 0
        this.introducedPages = introducedPages ?: 0
        this.pagesPerDay = pagesPerDay ?: 0
        this.todayDonePages = todayDonePages ?: 0
        this.scheduledRepetitions = scheduledRepetitions ?: 0
        // A status of "ACTIVE" is stored as "active"; a null status becomes the lowercased string
        // of StatusType.UNDEFINED.
        this.status = status?.let { it.toLowerCase() } ?: StatusType.UNDEFINED.toString()
            .toLowerCase()
        this.leftRepetitions = leftRepetitions ?: 0
        this.allowFilesDownload = allowFilesDownload ?: false
        this.treeNumber = treeNumber ?: 0
        // A null trees list becomes a new empty LinkedList, so callers can iterate it without null
        // checks.
        this.trees = trees ?: LinkedList()
    }
}
