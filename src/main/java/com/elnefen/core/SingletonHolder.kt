/*
 * Lazily builds one instance per holder with double-checked locking on a volatile field; only the
 * first creating call's argument is used, and later arguments are ignored.
 */
package com.elnefen.core

open class SingletonHolder<out T, in A>(creator: ((A) -> T)) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Releases the creator and whatever it captures, since it is never called again.
                creator = null
                created
            }
        }
    }
}
