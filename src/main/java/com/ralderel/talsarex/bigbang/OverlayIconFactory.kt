/*
 * Builds a new ImageView whose image is centered and shrunk to fit its bounds, but never enlarged.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.widget.ImageView

private object OverlayIconFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }
}
