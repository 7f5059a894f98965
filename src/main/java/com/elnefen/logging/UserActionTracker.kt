/*
 * Records course, page and repetition events by updating counters through GlobalDataManager and
 * reporting to EventLogger; openedReps reports the page count that earlier openedPage calls built
 * up.
 */
package com.elnefen.logging

import android.content.Context
import com.elnefen.core.GlobalDataManager

/**
 * Keeps track of user's key events within the app
 */
class UserActionTracker(private val context: Context) {

    fun openedCourse(courseId: Int) {
        GlobalDataManager(context).setCountedCourse(courseId)
        EventLogger.courseOpened()
    }

    fun openedPage() {
        GlobalDataManager(context).incCountedPages()
    }

    fun openedReps() {
        EventLogger.pagesViewedBeforeReps(GlobalDataManager(context).countedPages)
    }
}
