/*
 * Draws a bitmap behind the content as a (ContentDrawScope) -> Unit callback, then draws the
 * content on top.
 */
package com.ralderel.talsarex.bigbang

import android.graphics.Bitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas

private class PanelShadowDraw(
    private val bitmap: Bitmap,
    private val padding: Int
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        val canvas = drawScope.drawContext.canvas.nativeCanvas
        // With a padding of 8, the bitmap is drawn at (-8, -8), outside the content's top-left
        // corner.
        canvas.drawBitmap(bitmap, -padding.toFloat(), -padding.toFloat(), null)
        drawScope.drawContent()
    }
}
