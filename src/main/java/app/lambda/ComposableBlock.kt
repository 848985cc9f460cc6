/*
 * Captures the arguments of one of two composable calls and replays them when invoked with a
 * composer, so the call can be passed around as a plain (ComposeContext, Int) function. Both
 * secondary constructors feed the private one, which stores everything in untyped slots tagged by
 * kind. invoke casts each slot back, so a slot's type is fixed by the constructor that filled it.
 */
package app.lambda

import app.animation.StateTransition
import app.compose.ComposableBody
import app.ui.UiAlignment
import app.ui.UiModifier
import app.util.ComposeContext
import app.util.Defaults
import app.widget.panel.WidgetPanelUtils

/**
 * Deferred composable call: kind 0 renders [WidgetPanelUtils.SelectableText],
 * kind 1 renders content with enter and exit animations.
 */
class ComposableBlock private constructor(
    private val kind: Int,
    private val arg0: Any,
    private val arg1: Any,
    private val arg2: UiModifier,
    private val arg3: Any,
    private val arg4: Any,
    private val arg5: Any,
    private val arg6: ComposableBody,
) : (ComposeContext, Int) -> Unit {

    constructor(
        transition: StateTransition,
        visible: ValueLambda,
        modifier: UiModifier,
        enter: EnterAnimation,
        exit: ExitAnimation,
        shouldDispose: (Any?, Any?) -> Any?,
        content: ComposableBody,
        changed: Int,
    ) : this(1, transition, visible, modifier, enter, exit, shouldDispose, content)

    /**
     * The label goes into arg1 and onChange into arg3, not in parameter order. invoke reads them
     * back from those same slots, so both places must change together.
     */
    constructor(
        text: String,
        modifier: UiModifier,
        onChange: (Any?) -> Any?,
        alignment: UiAlignment,
        label: String,
        converter: VectorConverter,
        content: ComposableBody,
        changed: Int,
    ) : this(0, text, label, modifier, onChange, alignment, converter, content)

    /**
     * The changed argument here is not used, nor is the one given to each constructor; each branch
     * passes its own fixed flag value through Defaults.changedFlags.
     */
    override fun invoke(composer: ComposeContext, changed: Int) {
        when (kind) {
            0 -> WidgetPanelUtils.SelectableText(
                arg0 as String, arg2, arg3 as (Any?) -> Any?, arg4 as UiAlignment, arg1 as String,
                arg5 as VectorConverter, arg6, composer, Defaults.changedFlags(1597825)
            )
            else -> androidx.compose.animation.a_2.a(
                arg0 as StateTransition, arg1 as ValueLambda, arg2, arg3 as EnterAnimation, arg4 as ExitAnimation,
                arg5 as (Any?, Any?) -> Any?, arg6, composer, Defaults.changedFlags(12582913)
            )
        }
    }
}
