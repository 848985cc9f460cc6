/*
 * Does two jobs, chosen by [kind]. Kinds 0 and 1 draw a tilt-driven selection highlight, where
 * kind 1 installs a kind 0 block behind cached content. Kind 2 publishes selection handle
 * information to semantics. [target] holds the object that the kind needs, so the choice of
 * constructor fixes the target type.
 */
package app.evtavan

import draw.CacheDrawScope
import drawscope.DrawScope
import geometry.OffsetUtils
import kotlin.jvm.internal.Lambda
import selection.OffsetProvider
import selection.SelectionHandleInfo
import selection.SelectionHandleInfoKey
import semantics.SemanticsPropertyReceiver
import text.Handle

/**
 * Highlight drawing (kind 0), its cached draw step (kind 1) or selection handle semantics (kind 2).
 */
class SelectionHighlightBlock : Lambda<Any?>, Function1<Any?, Any?> {
    val kind: Int
    /**
     * Holds a TouchTiltFeedback for kinds 0 and 1 and an OffsetProvider for kind 2. The branches
     * cast it without checking, so a mismatch throws ClassCastException.
     */
    val target: Any
    val isStart: Boolean
    val isLeft: Boolean

    constructor(startClip: OffsetProvider, isStart: Boolean, isLeft: Boolean) : super(1) {
        kind = 2
        target = startClip
        this.isStart = isStart
        this.isLeft = isLeft
    }

    /**
     * Meant for the drawing kinds; kind 2 here would send a TouchTiltFeedback into the semantics
     * branch's OffsetProvider cast.
     */
    constructor(isStart: Boolean, isLeft: Boolean, tilt: TouchTiltFeedback, kind: Int) : super(1) {
        this.kind = kind
        this.isStart = isStart
        this.isLeft = isLeft
        target = tilt
    }

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val drawScope = obj as DrawScope
                val isStart = this.isStart
                // isStart picks between the active and idle colors and is also passed to
                // drawHighlight, so one flag controls both.
                val color = if (isStart) activeHighlightColor else idleHighlightColor
                val tilt = target as TouchTiltFeedback
                val tiltX = tilt.tiltX
                val amount = tilt.amount
                val offsetY = tilt.tiltY * amount
                drawScope.drawHighlight(isStart, isLeft, color, tiltX * amount, offsetY, 0.5f)
                return Unit
            }

            1 -> {
                return (obj as CacheDrawScope).onDrawBehind(
                    SelectionHighlightBlock(isStart, isLeft, target as TouchTiltFeedback, 0)
                )
            }

            else -> {
                val properties = obj as SemanticsPropertyReceiver
                // The position is read on each semantics update. When it is unspecified, the
                // handle info is still set, with its last field false.
                val position = (target as OffsetProvider).provide()
                properties.set(
                    SelectionHandleInfoKey,
                    SelectionHandleInfo(
                        if (isStart) Handle.SelectionStart else Handle.SelectionEnd,
                        position,
                        if (isLeft) 1 else 3,
                        OffsetUtils.isSpecified(position)
                    )
                )
                return Unit
            }
        }
    }
}
