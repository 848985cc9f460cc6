/*
 * Draws a row holding one icon for a title. It builds a measure policy from g1.h.a and the
 * vertical alignment g2.b_2.h, then creates or reuses the row's node on impl and sets its policy,
 * locals and key hash. Finally it draws the icon with the string looked up from titleRes and a
 * tint picked by darkContent.
 */
package app.evtavan

import app.util.s1_2

class TitleSurfaceContent(
    private val titleRes: Int,
    private val darkContent: Boolean,
    private val accentColor: Long,
    private val icon: q2.f_2
) : (g1.q_2, u1.l_2, Int) -> Unit {
    override fun invoke(receiver: g1.q_2, composer: u1.l_2, modifier: Int) {
        // When the bits 0x51 of the third argument equal exactly 16 and composer.z() is true, only
        // composer.M() runs; e.g. 0x10 matches, while 0x11 and 0x50 do not.
        if ((modifier and 0x51) == 16 && (composer as u1.p_2).z()) {
            composer.M()
        } else {
            val verticalAlignment = g2.b_2.h
            val impl = composer as u1.p_2
            // Row holding the title icon
            impl.R(693286680)
            val rowModifier = g2.k_2.a
            val measurePolicy = g1.n0_2.a(g1.h.a, verticalAlignment, impl)
            impl.R(-1323940314)
            val compositeKeyHash = impl.P
            val locals = impl.n()
            val nodeFactory = b3.i_2.b
            val rowContent = z2.q0_2.g(rowModifier)
            impl.U()
            if (impl.O) {
                impl.m(nodeFactory)
            } else {
                impl.g0()
            }
            u1.q_2.N(measurePolicy, b3.i_2.e, impl)
            u1.q_2.N(locals, b3.i_2.d, impl)
            val setKeyHash = b3.i_2.f
            if (impl.O || impl.H() != compositeKeyHash) {
                androidx.activity.SharedHelpers.updateCompositeKeyHash(compositeKeyHash, impl, compositeKeyHash, setKeyHash)
            }
            androidx.activity.SharedHelpers.runContentAndStartGroup(0, rowContent, s1_2(impl), impl, 2058660585)
            val title = rd.b_2.t(impl, titleRes)
            // accentColor applies only to dark content; otherwise the fixed InactiveTint is used.
            val tint = if (darkContent) accentColor else InactiveTint
            val iconModifier = androidx.compose.foundation.layout.c_2.h(rowModifier, 25f)
            s1.e0_2.a(icon, title, iconModifier, tint, impl, 0, 0)
            impl.R(-1961352188)
            impl.r(false)
            impl.r(false)
            impl.r(true)
            impl.r(false)
            impl.r(false)
        }
    }
}
