package com.elnefen.backend.learnLogic.stats

import timber.log.Timber

/**
 * StatsManager is responsible for saving the stats objects.
 * It houses the DAO, which accesses the repetition history table in the Database.
 *
 */
class StatsManager(val dao: RepHistoryDao) {

    /**
     * Logs the row id returned by the insert, -1 when it failed.
     */
    fun saveStat(statEntity: StatEntity) {

        Timber.d("sssF: saving Stats()")
        Timber.d("sssF: inserted: " + dao.insert(statEntity))
    }
}
