/*
 * Holds the arguments of one IrEditor call and replays them on invoke, using the first argument as
 * the composer and ignoring the second.
 */
package app.evtavan

import kotlin.jvm.internal.Lambda
import app.util.Composer
import runtime.updateChangedFlags

/**
 * Re-runs [IrEditor] with the captured arguments when its scope recomposes.
 */
class IrEditorContent(
    val state: TvRemoteState,
    val showHint: Boolean,
    val isDark: Boolean,
    val onAction: Function1<*, *>,
    val flags: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        // The low bit is forced on before updateChangedFlags sees the flags, so captured flags of
        // 6 arrive as 7.
        val changed = updateChangedFlags(flags or 1)
        IrEditor(state, showHint, isDark, onAction, composer, changed)
        return Unit
    }
}
