/*
 * Builds cached background painters for Compose's draw-with-cache modifiers, where the variant
 * picks the look. Variant 0 draws a faint white wash that fades out at 55% of the height. Other
 * variants draw a three-stop panel gradient with a radial highlight on top. The brushes are built
 * once per cache pass and reused by each draw.
 */
package app.evtavan

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class GradientDrawer(val variant: Int) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult = when (variant) {
        0 -> {
            // Example: on a 100-pixel-tall area the white wash fades to transparent at y = 55 and
            // leaves the rest clear.
            val fill = Brush.verticalGradient(
                listOf(
                    Color.White.copy(alpha = 0.08f),
                    Color.Transparent,
                ),
                endY = scope.size.height * 0.55f,
            )
            scope.onDrawBehind { drawRect(fill) }
        }
        else -> {
            val fill = Brush.verticalGradient(
                listOf(panelGradientStart, panelGradientMiddle, panelGradientEnd),
            )
            // Soft highlight near the upper left area of the panel.
            val overlay = Brush.radialGradient(
                listOf(
                    Color.White.copy(alpha = 0.28f),
                    Color.Transparent,
                ),
                center = Offset(
                    scope.size.width * 0.3f,
                    scope.size.height * 0.08f,
                ),
                radius = Math.max(Math.abs(scope.size.width), Math.abs(scope.size.height)) * 0.9f,
            )
            // For a 200 by 100 size the highlight centres at (60, 8) with radius 180, and it is
            // drawn after the fill so it lightens it.
            scope.onDrawBehind {
                drawRect(fill)
                drawRect(overlay)
            }
        }
    }

    companion object {
        val gradientStyle = GradientDrawer(0)
        val shimmerStyle = GradientDrawer(1)
    }
}
