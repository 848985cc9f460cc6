package app.tasks

import android.app.Application
import app.recreate.CompatCallbacks

/**
 * Steps posted around an activity relaunch below API 28. Kind 10 hands the activity's record
 * token to the lifecycle callbacks; kind 11 unregisters those callbacks from the application.
 */
class PostedTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            10 -> (first as CompatCallbacks).currentlyRecreatingToken = second
            11 -> (first as Application).unregisterActivityLifecycleCallbacks(second as CompatCallbacks)
        }
    }
}
