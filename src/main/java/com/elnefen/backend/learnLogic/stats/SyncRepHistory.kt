/*
 * Mutable holder implementing SynchronizableRepetitionHistory, which RepHistoryDao fills from
 * RepetitionsHistory rows before upload. Each getter returns its backing field. The setters that
 * take a nullable value for a non-null field replace null with a default: an empty string, false
 * or the current Date. Grade and the three intervals keep null. toString prints the fields one per
 * line for logging.
 */
package com.elnefen.backend.learnLogic.stats

import net.elnefen.common.synchronization.model.SynchronizableRepetitionHistory
import java.util.Date

class SyncRepHistory : SynchronizableRepetitionHistory{
        //members
        private var algorithmVersion: Short = 0
        /**
         * Holds the course GUID string set by RepHistoryDao, not the numeric CourseId. It starts
         * empty.
         */
        private var courseId: String = ""
        private var firstLearn: Boolean = false
        private var grade: Short? = null
        private var lastInterval: Int? = null
        private var nextInterval: Int? = null
        private var pageNumber: Int = 0
        /**
         * Starts as the time this object is created and is later replaced by the parsed
         * RepetitionDate.
         */
        private var repetitionDate: Date = Date()
        private var repetitionDay: Int = 0
        private var timeToCheck: Int = 0
        private var timeToGrade: Int = 0
        private var usedInterval: Int? = null
        /**
         * The raw RepetitionDate text as stored in the table, kept beside the parsed
         * repetitionDate.
         */
        private var deviceLocalTime: String = ""
        private var userId: Int = 0
        /**
         * Also starts as the creation time. setModified(null) resets it to the time of that call
         * instead.
         */
        private var modified: Date = Date()

        override fun getAlgorithmVersion(): Short {
                return this.algorithmVersion
        }

        override fun getCourseId(): String {
                return this.courseId
        }

        override fun getDeviceLocalTime(): String {
                return this.deviceLocalTime
        }

        /**
         * Nullable so that a NULL Grade column stays distinct from a grade of 0.
         */
        override fun getGrade(): Short? {
                return this.grade
        }

        override fun getLastInterval(): Int? {
                return this.lastInterval
        }

        override fun getModified(): Date {
                return this.modified
        }

        override fun getNextInterval(): Int? {
                return this.nextInterval
        }

        override fun getPageNumber(): Int {
                return this.pageNumber
        }

        override fun getRepetitionDate(): Date {
                return this.repetitionDate
        }

        override fun getRepetitionDay(): Int {
                return this.repetitionDay
        }

        override fun getTimeToCheck(): Int {
                return this.timeToCheck
        }

        override fun getTimeToGrade(): Int {
                return this.timeToGrade
        }

        override fun getUsedInterval(): Int? {
                return this.usedInterval
        }

        override fun isFirstLearn(): Boolean {
                return this.firstLearn
        }

        override fun setAlgorithmVersion(algorithmVersion: Short) {
                this.algorithmVersion = algorithmVersion
        }

        override fun setCourseId(courseId: String?) {
                // A null course id becomes an empty string, so getCourseId never returns null.
                this.courseId = courseId ?: ""
        }

        override fun setDeviceLocalTime(deviceLocalTime: String?) {
                this.deviceLocalTime = deviceLocalTime ?: ""
        }

        /**
         * A null firstLearn is treated as false.
         */
        override fun setFirstLearn(firstLearn: Boolean?) {
                this.firstLearn = firstLearn ?: false
        }

        override fun setGrade(grade: Short?) {
                this.grade = grade
        }

        override fun setLastInterval(lastInterval: Int?) {
                this.lastInterval = lastInterval
        }

        override fun setModified(dateTime: Date?) {
                // Replaces null with the current time, so getModified never returns null.
                this.modified = dateTime ?: Date()
        }

        override fun setNextInterval(nextInterval: Int?) {
                this.nextInterval = nextInterval
        }

        override fun setPageNumber(pageNumber: Int) {
                this.pageNumber = pageNumber
        }

        override fun setRepetitionDate(dateTime: Date?) {
                // Like setModified, a null date becomes the time of this call instead of being
                // stored.
                this.repetitionDate = dateTime ?: Date()
        }

        override fun setRepetitionDay(repetitionDay: Int) {
                this.repetitionDay = repetitionDay
        }

        override fun setTimeToCheck(timeToCheck: Int) {
                this.timeToCheck = timeToCheck
        }

        override fun setTimeToGrade(timeToGrade: Int) {
                this.timeToGrade = timeToGrade
        }

        override fun setUsedInterval(usedInterval: Int?) {
                this.usedInterval = usedInterval
        }

    /**
     * Lists every field except deviceLocalTime, one per line. trimIndent removes the shared
     * leading whitespace and the first and last blank lines.
     */
    override fun toString(): String {
            return """
            UserId=$userId
            CourseId=$courseId
            PageNumber=$pageNumber
            RepetitionDate=$repetitionDate
            RepetitionDay=$repetitionDay
            LastInterval=$lastInterval
            UsedInterval=$usedInterval
            NextInterval=$nextInterval
            Grade=$grade
            TimeToCheck=$timeToCheck
            TimeToGrade=$timeToGrade
            FirstLearn=$firstLearn
            AlgorithmVersion=$algorithmVersion
            Modified=$modified
        """.trimIndent()
        }
}
