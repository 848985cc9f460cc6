package app.threading

import android.os.Looper

/**
 * Thread checks.
 */
object Threads {
    @JvmStatic
    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}
