/*
 * Gathers every learnt course of one user into Course objects for JSON output. Construction does
 * all the work: property initializers load per-course count maps from the DAOs, then the init
 * block walks the learnt-courses cursor, looks each course up in those maps, resolves its trees
 * and whether it should sync, and appends a Course to result. The init block must stay below the
 * map properties, because Kotlin runs initializers in declaration order and the loop reads the
 * maps. Afterwards data returns the filled list.
 */
package com.elnefen.backend.localApi.api.learn.learncourse

import android.content.Context
import android.database.Cursor

import net.elnefen.util.language.Language
import com.elnefen.backend.dao.CalendarDao
import com.elnefen.backend.dao.LearnedCourseDao
import com.elnefen.backend.dao.LearnedCoursesConfigurationDao
import com.elnefen.backend.dao.TreeDao
import com.elnefen.backend.localApi.api.learn.learncourse.generator.model.Course
import com.elnefen.backend.localApi.api.learn.learncourse.generator.model.LastPagePosition
import com.elnefen.backend.localApi.utils.DaysConverter
import com.elnefen.backend.model.api.course.enums.CourseType
import com.elnefen.backend.model.api.course.enums.StatusType

import kotlin.io.use

import org.joda.time.DateTime

class CourseDataCollector(val context: Context, userId: Int) {
    var result: ArrayList<Course> = ArrayList()
    val pages: HashMap<Int, Course> = HashMap()

    /**
     * Each map below is keyed by course id and built by toHashMap from a two-column cursor.
     */
    val allPages = selectAllPages(userId)
    val introducedPages: HashMap<Int, Int> = selectIntroducedPages(userId)
    val todayDonePages: HashMap<Int, Int> = selectTodayDonePages(userId)
    val pagesPerDay: HashMap<Int, Int> = selectPagesPerDay()
    val scheduledRepetitions: HashMap<Int, Int> = selectScheduledRepetitions(userId)
    val leftRepetitions: HashMap<Int, Int> = selectLeftRepetitions(userId)

    init {
        selectLearnCoursesEntities(userId)
    }

    private fun selectAllPages(userId: Int): HashMap<Int, Int> {
        val pagesCursor = LearnedCourseDao().selectAllPages(userId)
        return pagesCursor.toHashMap()
    }

    private fun selectIntroducedPages(userId: Int): HashMap<Int, Int> {
        val pagesCursor = LearnedCourseDao().selectIntroducedPages(userId)
        return pagesCursor.toHashMap()
    }

    private fun selectLearnCoursesEntities(userId: Int) {
        // Server data is fetched once before the loop and shared by the sync check of every
        // course.
        val serverData = ServerSyncInfoFetcher(context).getData()
        val cursor = LearnedCourseDao().selectLearntCourses(userId)

        // Column indices are positional and must match the column order of the selectLearntCourses
        // query.
        while (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            val author = cursor.getString(7)

            val type = CourseType.fromInt(cursor.getInt(2))
            val status = StatusType.fromInt(cursor.getInt(8))
            val logoPath = cursor.getString(10)

            val treeNumber = cursor.getInt(14)

            val storedLastPageNumber = cursor.getInt(16)
            // A stored last page number of 0 means none, so it becomes null.
            val lastPageNumber =
                if (storedLastPageNumber == 0) null else storedLastPageNumber

            // The column holds milliseconds since the epoch; DateTime.toString gives ISO-8601 text
            // in the default time zone.
            val lastSynchronization = DateTime(cursor.getLong(11)).toString()
            val trees = TreeDao().select(id)

            // Only active courses are checked against the server; any other status reports false
            // without calling the resolver.
            val isShouldSync =
                if (status != StatusType.ACTIVE) {
                    false
                }
                else {
                    ShouldSyncResolver(context, id, status, serverData, lastSynchronization).getResult()
                }

            // Lookups in the preloaded maps give null for a course missing from them, and that
            // null passes straight into Course.
            val currentPages = allPages[id]

            val treeDao = TreeDao()
            val currentTreeEntity = treeDao.selectDefault(id)

            // rootNumber is null when the course has no default tree.
            val rootNumber = currentTreeEntity?.number

            val started = DateTime(cursor.getLong(12)).toString()
            val guid = cursor.getString(1)

            val courseIntroducedPages = introducedPages[id]

            val isMovie = (type == CourseType.MOVIE)

            val ownerId = cursor.getInt(15)

            // A course counts as private when it has an owner, or when it is of the base type.
            val isPrivateCourse = ownerId > 0 || cursor.getInt(2) == CourseType.BASE.toInt()

            // Keeps the last path segment under the course id. For a path "a/b/c.svg" and id 5 this
            // gives "/media/5/c.svg"; a path with no slash is the file name itself.
            val logoUrl = "/media/$id/" + logoPath.substringAfterLast('/')

            val coursePagesPerDay = pagesPerDay[id]

            val path = cursor.getString(6)

            val rightsOwner = cursor.getString(13)

            val statusName = status.toString()
            val title = cursor.getString(3)
            val titlePrefix = cursor.getString(4)
            val titleSubtitle = cursor.getString(5)
            val typeName = CourseType.toString(type)

            val version = cursor.getString(9)

            val courseLeftRepetitions = leftRepetitions[id]
            val courseScheduledRepetitions = scheduledRepetitions[id]

            val donePagesToday = todayDonePages[id]

            val lastPagePosition = LastPagePosition(id, treeNumber, lastPageNumber)

            // Language codes from columns 17 and 18 are converted through Language.fromInt into
            // their string form.
            val firstLang = Language.fromInt(cursor.getInt(17)).toString()
            val secondLang = Language.fromInt(cursor.getInt(18)).toString()
            val pagesConfiguration = cursor.getString(20)
            // Always false here.
            val allowFilesDownload = false
            val treeGuid = cursor.getString(19)

            val course = Course(
                currentPages,
                author,
                rootNumber,
                started,
                guid,
                id,
                courseIntroducedPages,
                isMovie,
                isPrivateCourse,
                lastSynchronization,
                logoUrl,
                ownerId,
                coursePagesPerDay,
                path,
                rightsOwner,
                statusName,
                title,
                titlePrefix,
                titleSubtitle,
                typeName,
                version,
                courseLeftRepetitions,
                courseScheduledRepetitions,
                donePagesToday,
                lastPagePosition,
                firstLang,
                secondLang,
                pagesConfiguration,
                allowFilesDownload,
                treeGuid,
                treeNumber,
                trees,
                isShouldSync,
            )
            result.add(course)
        }
        cursor.close()
    }

    private fun selectLeftRepetitions(userId: Int): HashMap<Int, Int> {
        // When today is a disabled calendar day, each course keeps its key but its left
        // repetitions become 0, so {5: 12} becomes {5: 0}. mapValues returns a read-only Map,
        // hence the copy into a HashMap.
        val isDayDisabled = CalendarDao().isDayDisabled(userId, DaysConverter.todayInDays())
        val leftRepetitions = LearnedCourseDao().selectLeftRepetitions(userId, StatusType.ACTIVE.toInt()).toHashMap()
        val result = leftRepetitions.mapValues { if (isDayDisabled) 0 else it.value }
        return HashMap(result)
    }

    private fun selectScheduledRepetitions(userId: Int): HashMap<Int, Int> {
        val repScheduledCursor = LearnedCourseDao().selectScheduledRepetitions(userId, StatusType.ACTIVE.toInt())

        return repScheduledCursor.toHashMap()
    }


    private fun selectTodayDonePages(userId: Int): HashMap<Int, Int> {
        val todayDonePagesCursor = LearnedCourseDao().selectTodayDonePages(userId)
        return todayDonePagesCursor.toHashMap()
    }


    /**
     * use closes the cursor even if reading fails. Column 0 is the key and column 1 the count; a
     * row with a null in either is skipped, and a repeated key keeps the value of its last row.
     */
    private fun Cursor.toHashMap(): HashMap<Int, Int> = use {
        val result: HashMap<Int, Int> = HashMap()
        while (it.moveToNext()) {
            if (it.isNull(0) || it.isNull(1)) {
                continue
            }
            result[it.getInt(0)] = it.getInt(1)
        }
        result
    }

    /**
     * Unlike the other loaders, this one passes no user id to its query.
     */
    protected fun selectPagesPerDay(): HashMap<Int, Int> {
        val pagesCursor = LearnedCoursesConfigurationDao().selectPagesPerDay()
        return pagesCursor.toHashMap()
    }

    /**
     * Returns the same list that the init block filled, not a copy.
     */
    val data: ArrayList<Course>
        get() = result
}
