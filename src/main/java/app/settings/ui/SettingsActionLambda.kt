/*
 * Zero-argument callback for the settings screen. Kind 0 closes the activity, and any other kind
 * initializes the BigBang bridge and opens the BigBang settings.
 */
package app.settings.ui

import android.content.Context
import com.ralderel.talsarex.bigbang.BigBangApi
import com.talsarex.features.settings.FeatureSettingsActivity
import app.bigbang.BigBangBridge

internal class SettingsActionLambda(
    private val activity: FeatureSettingsActivity,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> activity.finish()
            else -> {
                val ctx: Context = activity
                // The bridge is initialized with the activity, and openSettings then receives the
                // application context.
                BigBangBridge.init(ctx)
                BigBangApi.openSettings(ctx.applicationContext)
            }
        }
    }
}
