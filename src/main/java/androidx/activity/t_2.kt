package androidx.activity

import java.util.ArrayList

/**
 * The constructor arguments are not stored. Fields start as false, a fresh lock object and an
 * empty list.
 */
class t_2(executor: m_2, callback: q_2) {
    @JvmField
    var b = false

    @JvmField
    val a = Any()

    @JvmField
    val c = ArrayList<Any?>()
}
