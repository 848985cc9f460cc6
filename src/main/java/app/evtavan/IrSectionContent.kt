/*
 * Holds the arguments of one IrSection call and replays them on invoke, using the first argument
 * as the composer and ignoring the second.
 */
package app.evtavan

import graphics.Color
import kotlin.jvm.internal.Lambda
import app.util.Composer
import runtime.updateChangedFlags
import vector.ImageVector

/**
 * Re-runs [IrSection] with the captured arguments when its scope recomposes.
 */
class IrSectionContent(
    val icon: ImageVector,
    val titleRes: Int,
    val descriptionRes: Int,
    val accent: Long,
    val iconColor: Color?,
    val isErrorColor: Boolean,
    val state: Command?,
    val items: Int,
    val onAction: Function1<*, *>,
    val flags: Int,
    val subFlags: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        // Only [flags] gets its low bit forced on and goes through updateChangedFlags, so flags of
        // 4 arrive as 5; [subFlags] reaches IrSection exactly as captured.
        val changed = updateChangedFlags(flags or 1)
        IrSection(
            icon,
            titleRes,
            descriptionRes,
            accent,
            iconColor,
            isErrorColor,
            state,
            items,
            onAction,
            composer,
            changed,
            subFlags,
        )
        return Unit
    }
}
