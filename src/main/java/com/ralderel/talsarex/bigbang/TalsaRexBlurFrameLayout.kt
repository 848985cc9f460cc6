package com.ralderel.talsarex.bigbang

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.FrameLayout

/**
 * Frosted backdrop of the search overlay's floating panel: a translucent dark layer under the
 * panel's content; on Android 12 and later the window behind the overlay is blurred too.
 */
internal open class TalsaRexBlurFrameLayout(
    context: Context,
    backdropColor: Int = Color.argb(0xCC, 0x1E, 0x1E, 0x1E),
    private val blursWindow: Boolean = true,
) : FrameLayout(context) {

    init {
        setBackgroundColor(backdropColor)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (blursWindow && Build.VERSION.SDK_INT >= 31) {
            (context as? Activity)?.window?.setBackgroundBlurRadius(WINDOW_BLUR_RADIUS)
        }
    }

    private companion object {
        const val WINDOW_BLUR_RADIUS = 40
    }
}

/** Frosted backdrop of the overlay's provider menus; the panel under them already blurs the window. */
internal class TalsaRexBlurMenuFrameLayout(context: Context) :
    TalsaRexBlurFrameLayout(context, Color.argb(0xE6, 0x26, 0x26, 0x26), false)
