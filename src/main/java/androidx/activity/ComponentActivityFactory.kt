/*
 * Acts as a no-argument function over a ComponentActivity and picks its work by kind. It can build
 * a SavedStateViewModelFactory, report the activity fully drawn, build a FullyDrawnTracker, build
 * an f0_2 dispatcher, or return m0_2.e(activity). Kind 2 gives the tracker a kind-1 instance as
 * its callback, and that instance calls reportFullyDrawn.
 */
package androidx.activity

import actions.ActionRunnable
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.m0_2

/**
 * A factory keyed by kind. Each branch builds or runs one thing for [activity].
 */
class ComponentActivityFactory(
    @JvmField val activity: ComponentActivity,
    @JvmField val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val params = activity
                return SavedStateViewModelFactory(params.application, params, params.intent?.extras)
            }
            1 -> {
                activity.reportFullyDrawn()
            }
            2 -> {
                val params = activity
                return FullyDrawnTracker(
                    params.reportFullyDrawnExecutor,
                    ComponentActivityFactory(params, 1)
                )
            }
            3 -> {
                val params = activity
                val dispatcher = f0_2(e_2(params, 1))
                // On API 33 and later the dispatcher is attached through
                // _access$addObserverForBackInvoker directly on the main thread. From any other
                // thread an ActionRunnable of kind 3 is posted to the main looper instead, and the
                // dispatcher is returned before that work runs.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper())
                            .post(ActionRunnable(3, params, dispatcher))
                    } else {
                        ComponentActivity.`_access$addObserverForBackInvoker`(params, dispatcher)
                    }
                }
                return dispatcher
            }
            else -> {
                return m0_2.e(activity)
            }
        }
        // Only kind 1 reaches this line.
        return Unit
    }
}
