/*
 * Makes the pool usable from several threads: acquire and release each run while holding one
 * shared lock.
 */
package app.pool

import pool.BoundedPool

class SynchronizedPool(size: Int) : BoundedPool(size) {

    val lock = Any()

    override fun release(instance: Any): Boolean {
        return synchronized(lock) {
            super.release(instance)
        }
    }

    override fun acquire(): Any? {
        return synchronized(lock) {
            super.acquire()
        }
    }

}
