package androidx.activity

import android.window.OnBackInvokedCallback
import androidx.appcompat.app.d0_2

class BackInvokedCallbackAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnBackInvokedCallback {

    /**
     * kind picks how target runs: 0 as a Kotlin function, 1 through B(), and any other value as a
     * Runnable.
     */
    override fun onBackInvoked() {
        when (this.kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = target as () -> Unit
                fn.invoke()
            }
            1 -> (target as d0_2).B()
            else -> (target as Runnable).run()
        }
    }
}
