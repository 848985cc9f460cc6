/*
 * Holds a reported flag that starts false, a lock object and an empty callback list.
 */
package androidx.activity

import java.util.ArrayList

class FullyDrawnTracker(executor: m_2, callback: ComponentActivityFactory) {
    @JvmField
    var reported = false

    @JvmField
    val lock = Any()

    @JvmField
    val callbacks = ArrayList<Any?>()
}
