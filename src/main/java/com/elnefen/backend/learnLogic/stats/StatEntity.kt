package com.elnefen.backend.learnLogic.stats

import org.joda.time.DateTime

/**
 *
 * Data holder class for a single repetition history entry.
 *
 */
class StatEntity(val userId: Int,
                 val courseId: Int,
                 val pageNumber: Int,
                 val repetitionDate: String,
                 val repetitionDay: Int?,
                 val lastInterval: Int?,
                 val usedInterval: Int?,
                 val nextInterval: Int?,
                 val grade: Int?,
                 val timeToCheck: Int,
                 val timeToGrade: Int,
                 val firstLearn: Boolean,
                 val algorithmVersion: Int,
                 val syncStatus: SyncStatus,
                 val modified: DateTime
)
