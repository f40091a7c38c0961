/*
 * Lazily builds one instance from the first argument, using double-checked locking. The volatile
 * read skips the lock once a value is set. The creator is then dropped, so arguments passed on
 * later calls are ignored.
 */
package com.bribeza.game.base

open class SingletonHolder<T, A>(creator: (A) -> T) {
    @Volatile
    private var  value:T? = null

    private var initializer: ((A) -> T)? = creator

    fun get(o: A): T {
        val current = value
        if (current != null)  {
            return current
        }
        return synchronized(this) {
            val temp = value
            if (temp != null) {
                temp
            } else {
                val created = initializer!!.invoke(o)
                value = created
                initializer = null
                created
            }
        }
    }
}
