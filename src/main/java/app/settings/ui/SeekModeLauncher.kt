/*
 * Launches the SettScale screen when invoked as a no-argument function, passing an integer under
 * the "seekmode" extra: 4 when mode is 0 and 5 for any other mode, then returns Unit.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import com.talsarex.ui.activity.SettScale
import kotlin.jvm.internal.Lambda

/** Opens [SettScale] with seek mode 4 (mode 0) or 5 (any other mode). */
class SeekModeLauncher(
    @JvmField val context: Context,
    @JvmField val mode: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Only 0 is singled out, so mode 1 or -3 both start the screen with seek mode 5.
        when (mode) {
            0 -> {
                val intent = Intent(context, SettScale::class.java)
                intent.putExtra("seekmode", 4)
                context.startActivity(intent)
                return Unit
            }
            else -> {
                val intent = Intent(context, SettScale::class.java)
                intent.putExtra("seekmode", 5)
                context.startActivity(intent)
                return Unit
            }
        }
    }
}
