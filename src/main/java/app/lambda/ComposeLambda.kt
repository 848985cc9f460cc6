/*
 * Packs seven unrelated three-argument bodies into one function type, chosen by kind, and each
 * body reads its captured ctx under a different cast. Kinds 0 and 2 are measure blocks that size
 * one child and lay it out at that size. Kinds 1, 3 and 4 are composable modifier factories: each
 * opens a group, remembers state in the composer's slots and returns a modifier. Kind 5 draws an
 * icon-and-text row, kind 6 launches an intent or pending intent, and the remaining kind updates a
 * layout node. Kind 3 wraps the TextFieldSizeState it remembers in a kind-2 ComposeLambda, so
 * those two share that state.
 */
package app.lambda

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.ui.platform.l1_2

import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow

import app.assist.ActionUtils
import app.callback.PairLambda
import app.floatmenu.FloatWindowManager
import app.font.FontResolver
import app.font.FontResolverImpl
import app.font.FontWeightValue
import app.foundation.ClipHelpers
import app.foundation.FactoryLambda
import app.foundation.ScrollPosition
import app.gestures.Axis
import app.gestures.ScrollHelpers
import app.layout.LayoutScope
import app.layout.MeasurableNode
import app.material.IconComposables
import app.material.TextComposables
import app.math.MathUtils
import app.node.NodeLambda
import app.node.NodeSetters
import app.selection.MagnifierSource
import app.selection.SizeLambda
import app.semantics.SemanticsModifiers
import app.shared.EmptyEntries
import app.shared.Spacers
import app.style.StyleDefaults
import app.support.UiSupport
import app.text.TextStyleSpec
import app.textfield.TextFieldSizeState
import app.textfield.TextFieldSizing
import app.ui.EmptyUiModifier
import app.ui.ModifierComposition
import app.ui.UiModifier
import app.units.DensityInfo
import app.units.LayoutConstraints
import app.units.PackedSize
import app.util.ComposeContext
import app.util.ComposeContextImpl
import app.util.ComposerMarkers
import app.util.Defaults
import app.util.MutableValue
import app.util.ObservedValue
import app.util.RuntimeValue
import app.util.ScopeHolder
import app.util.UpdaterScope

/**
 * Three-argument bodies selected by [kind]; [ctx] is the captured value each body works on.
 */
class ComposeLambda(private val ctx: Any?, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Each branch casts p1, p2 and p3 to the types it expects, so a kind paired with the wrong
     * arguments fails with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val emptyLines = EmptyEntries.INSTANCE
        val baseModifier = EmptyUiModifier.INSTANCE
        // Each remember step below compares the stored slot against this marker by identity to
        // decide whether to create its value.
        val empty = ComposerMarkers.empty
        return when (kind) {
            0 -> {
                val scope = p1 as LayoutScope
                // Measures the child with the incoming constraints unchanged and lays out at
                // exactly its size, leaving placement to the PairLambda built from the placeable
                // and ctx.
                val placeable = (p2 as MeasurableNode).measure((p3 as LayoutConstraints).value)
                scope.layout(placeable.width, placeable.height, emptyLines, PairLambda(2, placeable, ctx as ContentState))
            }
            1 -> {
                val c = p2 as ComposeContextImpl
                c.startGroup(1478351300)
                val flingBehavior = ScrollHelpers.rememberOverscroll(c)
                c.startGroup(773894976)
                c.startGroup(-492369756)
                // The ScopeHolder is created only the first time this slot is reached, and later
                // recompositions get the same instance back, so the scroll scope survives
                // recomposition.
                var obj = c.rememberedValue()
                if (obj === empty) {
                    val mthd1 = Defaults.createScope(c)
                    val holder = ScopeHolder(mthd1)
                    c.updateRememberedValue(holder)
                    obj = holder
                }
                c.endGroup(false)
                val scrollScope = (obj as ScopeHolder).scope
                c.endGroup(false)
                val scrollState = ctx as ScrollPosition
                // ctx must be a ScrollPosition. The semantics block, the scrollable gesture
                // modifier and the layout element all use it, so all three act on the same scroll
                // state.
                val semantics = SemanticsModifiers.semantics(baseModifier, false, PairLambda(8, scrollState, scrollScope))
                val orientation = Axis.Vertical
                c.consume(l1_2.k)
                val scrollable = androidx.compose.foundation.gestures.a_2.b(
                    baseModifier, scrollState, orientation, flingBehavior, true, true, null, scrollState.interactions
                )
                val obj3 = ScrollingLayoutElement(scrollState)
                // Modifiers apply from left to right, so the chain order matters: semantics first,
                // then clipping, the overscroll modifier, gesture handling and finally the
                // ScrollingLayoutElement.
                val modifier = semantics.then(ClipHelpers.clipModifier).then(flingBehavior.modifier()).then(scrollable).then(obj3)
                c.endGroup(false)
                modifier
            }
            2 -> {
                val scope = p1 as LayoutScope
                val measurable = p2 as MeasurableNode
                val constraints = (p3 as LayoutConstraints).value
                androidx.compose.foundation.layout.c_2.b(0.0f, 3)
                // minSize packs the minimum width in its upper 32 bits and the minimum height in
                // the lower 32, which is how the shifts below read it.
                val minSize = (ctx as TextFieldSizeState).minSize
                // Each packed dimension is clamped into the incoming range before it goes into a
                // copy of the constraints, so the child is never asked for more than the parent
                // allows. For example, a minimum width of 120 under minWidth 0 and maxWidth 100
                // becomes 100, and one of 30 under 50..200 becomes 50.
                val placeable = measurable.measure(
                    LayoutConstraints.copy(
                        constraints,
                        MathUtils.clamp((minSize shr 32).toInt(), LayoutConstraints.minWidth(constraints), LayoutConstraints.maxWidth(constraints)),
                        0,
                        MathUtils.clamp((minSize and 0xFFFFFFFFL).toInt(), LayoutConstraints.minHeight(constraints), LayoutConstraints.maxHeight(constraints)),
                        0,
                        10
                    )
                )
                scope.layout(placeable.width, placeable.height, emptyLines, PlacementLambda(placeable, 6))
            }
            3 -> {
                val c2 = p2 as ComposeContextImpl
                c2.startGroup(1582736677)
                val density = c2.consume(l1_2.e) as DensityInfo
                val fontResolver = c2.consume(l1_2.h) as FontResolver
                val layoutDirection = c2.consume(l1_2.k) as app.units.WritingDirection
                c2.startGroup(511388516)
                val style = ctx as TextStyleSpec
                // The resolved style is rebuilt only on first composition or when the raw style or
                // the layout direction has changed.
                var z = c2.changed(style) or c2.changed(layoutDirection)
                var obj = c2.rememberedValue()
                if (z || obj === empty) {
                    obj = StyleDefaults.resolve(style, layoutDirection)
                    c2.updateRememberedValue(obj)
                }
                c2.endGroup(false)
                val resolvedStyle = obj as TextStyleSpec
                c2.startGroup(511388516)
                z = c2.changed(fontResolver) or c2.changed(resolvedStyle)
                var obj2 = c2.rememberedValue()
                if (z || obj2 === empty) {
                    // Missing font attributes fall back to FontWeightValue.DEFAULT, style value 0
                    // and synthesis value 1 before the resolver is asked for a typeface state.
                    val span = resolvedStyle.span
                    val family = span.fontFamily
                    val weight = span.fontWeight ?: FontWeightValue.DEFAULT
                    val fontStyle = span.fontStyle?.value ?: 0
                    val synthesis = span.fontSynthesis?.value ?: 1
                    obj2 = (fontResolver as FontResolverImpl).resolve(family, weight, fontStyle, synthesis)
                    c2.updateRememberedValue(obj2)
                }
                c2.endGroup(false)
                val typefaceState = obj2 as ObservedValue
                c2.startGroup(-492369756)
                var obj3 = c2.rememberedValue()
                // The size state is created once per slot and never replaced. Later compositions
                // update its fields in place below, which is how the kind-2 measure block sees new
                // sizes.
                if (obj3 === empty) {
                    val typeface = typefaceState.value
                    val created = TextFieldSizeState()
                    obj3 = created
                    created.direction = layoutDirection
                    created.density = density
                    created.fontResolver = fontResolver
                    created.style = style
                    created.typeface = typeface
                    created.minSize = TextFieldSizing.computeMinSize(style, density, fontResolver)
                    c2.updateRememberedValue(obj3)
                }
                c2.endGroup(false)
                val sizeState = obj3 as TextFieldSizeState
                // The typeface is read from the observed value on every composition rather than
                // remembered, so a newly loaded typeface takes part in the comparison below.
                val typeface = typefaceState.value
                // Recompute the minimum size only when one of its inputs changed
                if (layoutDirection !== sizeState.direction || density != sizeState.density ||
                    fontResolver != sizeState.fontResolver || resolvedStyle != sizeState.style ||
                    typeface != sizeState.typeface
                ) {
                    sizeState.direction = layoutDirection
                    sizeState.density = density
                    sizeState.fontResolver = fontResolver
                    sizeState.style = resolvedStyle
                    sizeState.typeface = typeface
                    sizeState.minSize = TextFieldSizing.computeMinSize(resolvedStyle, density, fontResolver)
                }
                // Wraps the shared size state in a kind-2 ComposeLambda, the measure block that
                // enforces minSize.
                val a = androidx.compose.ui.layout.a_2.b(baseModifier, ComposeLambda(sizeState, 2))
                c2.endGroup(false)
                a
            }
            4 -> {
                val modifier = p1 as UiModifier
                val c3 = p2 as ComposeContextImpl
                c3.startGroup(1980580247)
                val density = c3.consume(l1_2.e) as DensityInfo
                c3.startGroup(-492369756)
                var obj = c3.rememberedValue()
                if (obj === empty) {
                    // The size state starts at PackedSize(0L) and is created once. The NodeLambda
                    // and the SizeLambda both receive this same MutableValue, so they share one
                    // size value.
                    obj = Defaults.stateOf(PackedSize(0L), RuntimeValue.defaultPolicy)
                    c3.updateRememberedValue(obj)
                }
                c3.endGroup(false)
                val sizeState = obj as MutableValue
                val nodeLambda = NodeLambda(12, ctx as MagnifierSource, sizeState)
                c3.startGroup(-753410549)
                // The SizeLambda captures both the size state and the density, so it is rebuilt
                // when either one changes.
                val z = c3.changed(sizeState) or c3.changed(density)
                var obj2 = c3.rememberedValue()
                if (z || obj2 === empty) {
                    obj2 = SizeLambda(density, sizeState, 1)
                    c3.updateRememberedValue(obj2)
                }
                val sizeLambda = obj2 as (Any?) -> Any?
                c3.endGroup(false)
                val a = ModifierComposition.composed(modifier, FactoryLambda(3, nodeLambda, sizeLambda))
                c3.endGroup(false)
                a
            }
            5 -> {
                val c = p2 as ComposeContext
                val i2 = (p3 as Number).toInt()
                // Skip when the inputs are unchanged and the composer can skip
                if ((i2 and 0x51) == 16) {
                    val c2 = c as ComposeContextImpl
                    if (c2.isSkipping()) {
                        c2.skipToGroupEnd()
                        return Unit
                    }
                }
                // Draws an icon, then a spacer, then ctx as text, in that order; ctx must be a
                // String.
                IconComposables.icon(UiSupport.icon(), null, androidx.compose.foundation.layout.c_2.h(baseModifier, 18), 0L, c, 432, 8)
                Spacers.spacer(androidx.compose.foundation.layout.c_2.k(baseModifier, 4), c)
                TextComposables.text(ctx as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, c, 0, 3072, 122878)
                Unit
            }
            6 -> {
                val id = p1 as Int
                val intent = p2 as Intent?
                val pendingIntent = p3 as PendingIntent
                val componentName = intent?.component
                val action = intent?.action
                Log.i("RemotePanelHost", "launchDelegate id=$id component=$componentName action=$action")
                // If a float control panel window is open, it is asked to go to its edge, given
                // 200L, before anything is launched. When no such window is found, this step is
                // skipped.
                val modifier3 = FloatWindowManager.findWindow(FloatControlPanelWindow::class.java) as? FloatControlPanelWindow
                modifier3?.tryGotoEdge(200L)
                if (intent != null) {
                    // The extra flags go on a copy, so the caller's Intent is left unmodified.
                    val intent2 = Intent(intent)
                    intent2.addFlags(872415232)
                    ActionUtils.startActivity(ctx as Context, intent2)
                } else {
                    try {
                        // This path is taken only when no Intent was given. A failed send is
                        // logged and swallowed, and the branch still returns TRUE.
                        pendingIntent.send()
                    } catch (e: Exception) {
                        Log.i("RemotePanelHost", "pendingIntent.send failed: ${e.message}")
                    }
                }
                java.lang.Boolean.TRUE
            }
            else -> {
                val scope = (p1 as UpdaterScope).composer
                val c = p2 as ComposeContext
                val i2 = (c as ComposeContextImpl).compoundKeyHash
                // Materializes ctx, which must be a UiModifier, against the composition p2, then
                // writes it to the node through the updater p1.
                val modifier4 = ModifierComposition.materialize(ctx as UiModifier, c)
                val scope2 = scope as ComposeContextImpl
                scope2.startGroup(509942095)
                Defaults.applyValue(modifier4, NodeSetters.setModifier, scope2)
                val h = NodeSetters.setKeyHash
                // The key hash is written only on insertion or when the remembered value differs
                // from the composition's compoundKeyHash, so unchanged nodes skip the update.
                if (scope2.inserting || scope2.rememberedValue() != i2) {
                    androidx.activity.SharedHelpers.updateCompositeKeyHash(i2, scope2, i2, h)
                }
                scope2.endGroup(false)
                Unit
            }
        }
    }
}
