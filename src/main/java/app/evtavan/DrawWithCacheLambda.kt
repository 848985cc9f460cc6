/*
 * Builds the cached draw logic for a control. The colour is chosen once per cache build. After
 * that, every draw takes one of two paths, decided by the painter. If the painter equals
 * `j1.e_2.a`, a tilt highlight is drawn from the touch metrics and the current `enabledState`. For
 * any other painter, an outline is built for the current size and filled twice with brushes
 * derived from the chosen colour.
 */
package app.evtavan

import kotlin.math.abs
import kotlin.math.max

class DrawWithCacheLambda(
    private val active: Boolean,
    private val tint: m2.r_2?,
    private val fallbackColor: Long,
    private val painter: j1.d_2,
    private val metrics: TouchTiltFeedback,
    private val enabledState: u1.w0,
) : Function1<j2.c_2, Any> {
    /**
     * Active with a tint uses the tint's `a`, active without a tint uses `fallbackColor`, and
     * inactive always uses `inactiveColor`.
     */
    override fun invoke(cacheScope: j2.c_2): Any {
        val color = if (this.active) {
            this.tint?.a ?: this.fallbackColor
        } else {
            inactiveColor
        }
        return cacheScope.a { drawScope: o2.e_2 ->
            if (this.painter == j1.e_2.a) {
                // Read inside the draw lambda so each draw sees the current value; the cast
                // assumes the state is a `u1.n2_2`.
                val enabled = (this.enabledState as u1.n2_2<*>).value as Boolean
                // Both offsets are scaled by `amount`: for example, amount 0.5 with x 10 and y 4
                // gives offsets 5 and 2.
                val f: Float = metrics.amount
                val f2: Float = metrics.y * f
                drawTiltHighlight(
                    drawScope,
                    this.active,
                    enabled,
                    color,
                    metrics.x * f,
                    f2,
                    0.5f,
                )
            } else {
                val size2 = drawScope.h()
                // The outline is rebuilt from the current draw size and layout direction on every
                // draw.
                val outline = this.painter.j(size2, drawScope.layoutDirection, drawScope)
                m2.g0_2.m(
                    drawScope,
                    outline,
                    d0.g_2.t(
                        listOf(
                            m2.r_2(
                                m2.g0_2.o(
                                    if (active) {
                                        // The first of three colours mixes 0.09 when active, or
                                        // 0.02 when inactive, with `color` and `m2.r_2.c`.
                                        0.09f
                                    } else {
                                        2.0E-2f
                                    },
                                    color,
                                    m2.r_2.c,
                                ),
                            ),
                            m2.r_2(color),
                            m2.r_2(m2.g0_2.o(4.0E-2f, color, m2.r_2.b)),
                        ),
                        0f,
                        14,
                    ),
                    0f,
                    60,
                )
                // This is a float factor, not a colour: 0.11 when active, 0.02 otherwise.
                val color3 = if (this.active) {
                    0.11f
                } else {
                    2.0E-2f
                }
                val brush4 = d0.g_2.r(
                    listOf(
                        m2.r_2(
                            m2.r_2.b(
                                color3,
                                m2.r_2.c,
                            ),
                        ),
                        m2.r_2(m2.r_2.f),
                    ),
                    a.a_2.b(
                        l2.e_2.d(drawScope.h()) * 0.3f,
                        l2.e_2.b(drawScope.h()) * 0.12f,
                    ),
                    max(abs(l2.e_2.d(drawScope.h())), abs(l2.e_2.b(drawScope.h()))) * 0.55f,
                )
                // Second pass over the same outline, painted on top of the first.
                m2.g0_2.m(drawScope, outline, brush4, 0f, 60)
            }
        }
    }
}
