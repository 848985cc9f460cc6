/*
 * Creates the ImageView used for a toolbar icon, passed around as a function value.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.widget.ImageView

private object ToolbarIconViewFactory : (Context) -> ImageView {
    override operator fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            // FIT_CENTER scales the image to fit inside the view, keeping its aspect ratio and
            // centring it.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
