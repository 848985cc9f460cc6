package app.camera

import android.graphics.drawable.BitmapDrawable
import android.view.Window
import wallpaper.BlurCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Receives the fallback blur of a window (UiHelper.applyFallbackBlur) and puts it behind the
 * window, unless the system's own cross-window blur was turned on meanwhile ([systemBlur] set)
 * or no blur could be made, in which case the plain color background stays.
 */
class FallbackBlurCallback(
    private val systemBlur: AtomicBoolean,
    private val window: Window,
    private val blurConfig: androidx.viewpager2.widget.WindowBlurConfig
) : BlurCallback {

    override fun onBlurred(drawable: BitmapDrawable?) {
        if (systemBlur.get() || drawable == null) return
        window.setBackgroundDrawable(drawable)
    }
}
