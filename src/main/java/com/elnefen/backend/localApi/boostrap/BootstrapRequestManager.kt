/*
 * Runs a background refresh of the user's courses, accesses and branding, checks whether a newer
 * app version is required, and reports the outcome to the web front end. start calls each step in
 * turn, and every step sets one shared flag that stays false unless a change is detected.
 * notifyFront reads all four flags only after the steps finish. A failure in one step leaves its
 * flag false instead of stopping the run.
 */
package com.elnefen.backend.localApi.boostrap

import com.elnefen.backend.dao.BrandingDao
import com.elnefen.backend.externalApi.util.UuidChecker
import com.elnefen.backend.externalApi.withSession.methods.RestGetBranding
import com.elnefen.backend.externalApi.withSession.responseModel.RestBrandingResponseModel
import com.elnefen.backend.externalApi.withSession.versionCheck.RestGetVersionCheck
import com.elnefen.backend.localApi.access.AccessProcessorOnline
import com.elnefen.logging.loge
import com.elnefen.model.course.CourseDao
import com.elnefen.uiContainer.ui.webAppContainer.WebViewActivity
import timber.log.Timber

class BootstrapRequestManager(val userId: Int, val baseActivity: WebViewActivity) {
    var accesses = false
    var courses = false
    var branding = false
    var updateRequired = false

    private fun checkIfUpdateRequired() {
        try {
            updateRequired = RestGetVersionCheck().executeSync()
        } catch (t: Throwable) {
            Timber.d("startDebug: error: %s", t.message)
            updateRequired = false
        }
    }

    private fun notifyFront() {
        // The flags are interpolated as bare true/false literals, so the text forms a JSON object
        // such as {"access": true, ...}.
        val data = """
          {
                "access": $accesses,
                "branding": $branding,
                "learned-courses": $courses,
                "newAppVersionRequired": $updateRequired
          }

        """.trimIndent()
        baseActivity.notifyAppDataChanged(data)
    }

    private fun syncAccesses() {
        val processor = AccessProcessorOnline()
        processor.process(userId)
        accesses = processor.accessesChanged()
    }

    private fun syncBranding() {
        val dao = BrandingDao()
        val oldData = dao.select(userId)
        // When no row is stored, the fetched entity is compared against empty options and expiry
        // strings.
        val optionsOld = oldData?.options ?: ""
        val expiresOld = oldData?.expires ?: ""
        var api: RestBrandingResponseModel?
        try {
            api = RestGetBranding(userId).executeSync()
        } catch (e: Exception) {
            api = null
        }

        if (api != null) {
            val entity = api.convertToEntity(userId)
            if (!entity.isEqual(optionsOld, expiresOld)) {
                loge("offlineFirst","BRM: syncBranding - CHANGES -> refresh required")
                // Inserts when no row exists yet for the user, and updates otherwise.
                if(dao.select(userId)==null){
                    dao.insert(api.convertToEntity(userId))
                } else{
                    dao.update(api.convertToEntity(userId))
                }

                branding = true
            }
        }
    }

    private fun syncCourses() {
        val oldLearnedCourses = CourseDao().select()
        try {
            RemoteLearntCourses.getRemoteLearntCourses(UuidChecker(baseActivity).uuid)
            val newLearnedCourses = CourseDao().select()
            // Compares the guid sets read before and after the remote fetch. A null re-read makes
            // the !! throw, and the catch turns that into false.
            courses = CourseSetComparator(oldLearnedCourses, newLearnedCourses!!).notEquals()
        } catch (e: Exception) {
            courses = false
        }
    }

     fun start() {
        syncCourses()
        syncAccesses()
        syncBranding()
        checkIfUpdateRequired()
        notifyFront()
    }
}
