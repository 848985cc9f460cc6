package app.recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks registered while an activity is relaunched through ActivityThread: they
 * note when the activity being recreated starts and is destroyed, so the old instance can be
 * told apart from the new one.
 */
class CompatCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
    @JvmField
    var currentlyRecreatingToken: Any? = null

    @JvmField
    var activity: Activity? = activity

    @JvmField
    var started = false

    @JvmField
    var destroyed = false

    @JvmField
    val activityHash = activity.hashCode()

    override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(a: Activity) {
        if (activity === a) started = true
    }

    override fun onActivityResumed(a: Activity) {}

    override fun onActivityPaused(a: Activity) {}

    override fun onActivityStopped(a: Activity) {}

    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(a: Activity) {
        if (activity === a) {
            activity = null
            destroyed = true
        }
    }
}
