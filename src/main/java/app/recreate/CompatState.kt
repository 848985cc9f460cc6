package app.recreate

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflective handles for recreating an activity below API 28 through ActivityThread, as the
 * support library's activity recreator does. A handle the platform lacks stays null (the fields
 * stay unset), and callers fall back to Activity.recreate().
 */
object CompatState {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val activityClass: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (t: Throwable) {
        null
    }

    /** Activity.mMainThread: the ActivityThread that owns an activity. */
    lateinit var ownersByActivity: Field

    /** Activity.mToken: the record token of an activity in its ActivityThread. */
    lateinit var recordsByActivity: Field

    @JvmField
    val stopMethod: Method? = activityMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    @JvmField
    val stopMethodCompat: Method? = activityMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    @JvmField
    val relaunchMethod: Method? = activityMethod(
        "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Configuration::class.java,
        Configuration::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
    )

    init {
        try {
            ownersByActivity = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }
            recordsByActivity = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }
        } catch (t: Throwable) {
            // Left unset: reading them throws, and the caller recreates the plain way.
        }
    }

    private fun activityMethod(name: String, vararg types: Class<*>): Method? {
        val cls = activityClass ?: return null
        return try {
            cls.getDeclaredMethod(name, *types).apply { isAccessible = true }
        } catch (t: Throwable) {
            null
        }
    }
}
