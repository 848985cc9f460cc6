package androidx.activity

import android.window.OnBackInvokedCallback
import androidx.appcompat.app.d0_2

class z_2(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : OnBackInvokedCallback {

    /**
     * a picks how b runs: 0 as a Kotlin function, 1 through B(), and any other value as a
     * Runnable.
     */
    override fun onBackInvoked() {
        when (this.a) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = b as () -> Unit
                fn.invoke()
            }
            1 -> (b as d0_2).B()
            else -> (b as Runnable).run()
        }
    }
}
