package androidx.activity

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.h

/**
 * enabled is the enabled flag. cancellables copies on write, so it can change while being iterated.
 */
abstract class BackPressCallback(
    @JvmField var enabled: Boolean
) {
    @JvmField
    val cancellables = CopyOnWriteArrayList<Any?>()

    @JvmField
    var enabledChangedCallback: h? = null

    abstract fun handleBackPressed()
}
