package androidx.activity

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.h

/**
 * a is the enabled flag. b copies on write, so it can change while being iterated.
 */
abstract class w_2(
    @JvmField var a: Boolean
) {
    @JvmField
    val b = CopyOnWriteArrayList<Any?>()

    @JvmField
    var c: h? = null

    abstract fun a()
}
