/*
 * Shows a toast through ActionUtils; both branches of the type switch show the same message, so
 * type has no effect.
 */
package app.remote.panel

import android.content.Context

import app.assist.ActionUtils

// Runnable that shows a toast message.
class ShowToastTask(val context: Context, val type: Int, val message: String) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                ActionUtils.showToast(context, message)
            }
            else -> {
                ActionUtils.showToast(context, message)
            }
        }
    }
}
