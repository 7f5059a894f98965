package com.elnefen.backend.learnLogic.stats

/**
 * Defines different states for items (Sync Status) ordinal represents number in database
 */
enum class SyncStatus{
    /**
     * Values are stored by ordinal; add new states only at the end.
     */
    READY, // 0
    SYNCING //1
}
