package com.elnefen.core

/**
 * Lazily creates and holds a single instance built from two arguments
 */
open class SingletonHolder2<out T : Any, in A, in B>(creator: (A, B) -> T) {

    /**
     * Cleared once the instance exists, so the lambda and anything it captured can be collected.
     */
    private var creator: ((A, B) -> T)? = creator

    @Volatile
    private var instance: T? = null

    /**
     * Double-checked locking; later calls with different arguments return the first instance and
     * ignore them.
     */
    fun getInstance(arg1: A, arg2: B): T =
            instance ?: synchronized(this) {
                instance ?: creator!!(arg1, arg2).also {
                    instance = it
                    creator = null
                }
            }
}
