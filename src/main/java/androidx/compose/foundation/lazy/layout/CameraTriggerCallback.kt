package androidx.compose.foundation.lazy.layout

import android.util.Log

import app.aito.TriggerMode
import app.assist.ActionUtils
import app.callback.EyeBlinkDetector
import app.callback.GestureRegistry
import app.floatwindow.FloatWindowHolder
import app.pose.PoseHandler
import app.shape.FuncHelper

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.pose.Pose
import com.talsarex.service.AitoService
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow

import kotlin.jvm.internal.Lambda

/* Out of the build: the imports of the Compose, coroutine and CameraX internals R8 merged into
   this class (cases 0 to 27 below); only the camera trigger callbacks (28: faces, else: a pose)
   are built, with the trigger settings, face and pose detectors under the app's own names.

import android.support.v4.media.session.MiscHelpers
import android.util.Log

import androidx.compose.ui.platform.o1
import androidx.compose.ui.platform.t1_2

import app.assist.ActionUtils

import app.animation.AnimationScope
import app.animation.Vector1
import app.animation.Vector4
import app.animation.VectorConverters

import app.prefs.AlignmentLines
import app.prefs.AlignmentOwner
import app.prefs.NodeCallbacks
import app.prefs.NodeTask
import app.prefs.NodeUtils
import app.prefs.NodeWrapper

import callbacks.DrawTask

import channels.EventChannel

import colorspace.ColorSpace
import colorspace.ColorSpaces

import com.bumptech.glide.IntentAndLogHelpers
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.pose.Pose
import com.talsarex.service.AitoService
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow

import collections.ReadCountMap

import detection.FaceTriggerDetector
import detection.PoseTriggerDetector

import drawing.DrawCacheScope
import drawing.DrawResult

import drawstyle.DrawStyle
import drawstyle.Fill
import drawstyle.Stroke

import events.EventHandler

import app.shape.FuncHelper

import futures.ResultFuture

import geometry.OffsetValue
import geometry.RoundRect
import geometry.SizeMath

import graphics.ColorValue
import graphics.Outline
import graphics.RectangleOutline
import graphics.RoundedOutline

import imaging.RenderRequest

import input.InputEvent

import layout.AlignmentLine
import layout.Coordinates

import lists.ItemProvider
import lists.ListScrollState
import lists.MeasureOutcome

import offsets.Offsets

import pointer.PointerChange
import pointer.PointerChanges

import app.pose.PoseHandler

import reflection.PropertyGetter

import rendering.RenderTarget

import runtimestate.ValueState

import saving.SaveableHolder

import semantics.PropertyHolder
import semantics.PropertyReceiver
import semantics.SemanticsWriter

import settings.TriggerSettings

import snapshots.IdSet
import snapshots.ObservedSnapshot
import snapshots.SnapshotIds
import snapshots.StateObserver

import tasks.PendingTask

import textlayout.TextLayoutHolder

import triggers.AitoTriggerType

import units.DpMath
import units.PackedSize

import visuals.RectBorderDraw
import visuals.SizeStates

import widgets.BorderCache
import widgets.BorderNode
import widgets.ClickableNode
import widgets.ClickableNodeBase
import widgets.EdgeEffectRenderer
import widgets.NoBorderDraw
import widgets.PositionLocals
import widgets.PositionObserverNode
import widgets.ScrollPositionState
import widgets.SimpleBorderDraw

import work.JobFuture

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
*/

// One function object shared by several callbacks; caseId selects which body runs.
class CameraTriggerCallback(@JvmField val captured: Any?, @JvmField val caseId: Int) : Lambda<Any?>(1), (Any?) -> Any? {

/* Out of the build: Compose internals (see the imports above).

    constructor(onValue: p_2) : this(onValue, 12) {
        val unusedConverter = VectorConverters.floatConverter
    }

*/

    override fun invoke(arg: Any?): Any? {
        return when (caseId) {
            /* Out of the build: Compose, coroutine and CameraX internals merged here by R8; nothing in the app creates these cases.
            0 -> n_2(captured as q_2, 0)
            1 -> n_2(captured as a0_2, 1)
            2 -> {
                val provider = (captured as PropertyGetter).get() as ItemProvider
                val count = provider.itemCount()
                var index = 0
                // This is a linear search for the index whose key equals arg. It returns -1 when
                // nothing matches, including when the provider is empty. Keys [a, b, c] with arg b
                // give 1.
                while (true) {
                    if (index < count) {
                        if (!provider.getKey(index).equals(arg)) {
                            index++
                            continue
                        }
                    } else {
                        index = -1
                    }
                    return index
                }
            }
            3 -> n_2(captured as o1, 2)
            4 -> {
                // compareAndSet lets only the caller that flips the flag from false offer to the
                // channel. Later calls do nothing until the flag is false again.
                if (t1_2.b.compareAndSet(false, true)) {
                    (captured as EventChannel).offer(Unit)
                }
                Unit
            }
            5 -> {
                val state = (captured as SizeStates).stateByKey.get(arg) as ValueState?
                val packed = if (state != null) (state.value as PackedSize).packedValue else 0L
                PackedSize(packed)
            }
            6 -> {
                val vector = arg as Vector4
                // The components are clamped before the Lab colour is built: v1 and v2 into 0..1,
                // v3 and v4 into -0.5..0.5. The result is then converted into the captured colour
                // space.
                val packed = ColorValue.convert(
                    Outline.createColor(
                        vector.v2.coerceIn(0.0f, 1.0f),
                        vector.v3.coerceIn(-0.5f, 0.5f),
                        vector.v4.coerceIn(-0.5f, 0.5f),
                        vector.v1.coerceIn(0.0f, 1.0f),
                        ColorSpaces.labSpace
                    ),
                    captured as ColorSpace
                )
                ColorValue(packed)
            }
            7 -> {
                val childOwner = arg as AlignmentOwner
                // Only placed children contribute lines. Dirty lines are recomputed by laying out
                // the children first, so stale values are not merged.
                if (childOwner.isPlaced()) {
                    if (childOwner.alignmentLines().dirty) {
                        childOwner.layoutChildren()
                    }
                    val lines = captured as AlignmentLines
                    for (entry in childOwner.alignmentLines().lineValues.entries) {
                        AlignmentLines.addAlignmentLine(
                            lines,
                            entry.key as AlignmentLine,
                            (entry.value as Number).toInt(),
                            childOwner.innerWrapper()
                        )
                    }
                    // This walks the wrapper chain outward from just past the child's inner
                    // wrapper up to the owner's inner wrapper, adding each wrapper's lines at
                    // their positions. A null link in the chain throws.
                    var wrapper = childOwner.innerWrapper().wrapped!!
                    while (wrapper != (lines.owner as AlignmentOwner).innerWrapper()) {
                        for (line in lines.getLines(wrapper).keys) {
                            val alignmentLine = line as AlignmentLine
                            AlignmentLines.addAlignmentLine(lines, alignmentLine, lines.getPosition(wrapper, alignmentLine), wrapper)
                        }
                        wrapper = wrapper.wrapped!!
                    }
                }
                Unit
            }
            8 -> {
                (captured as EventHandler).handle(arg as InputEvent)
                true
            }
            9 -> {
                val wrapper = captured as NodeWrapper
                // Layer reads are observed only while the node is attached. layerDrawSkipped is
                // true exactly when the node was detached at this call.
                if (wrapper.layoutNode.isAttached()) {
                    val snapshotObserver = NodeUtils.requireOwner(wrapper.layoutNode).snapshotObserver
                    val unusedSettings = NodeWrapper.sharedLayerSettings
                    snapshotObserver.observeReads(wrapper, NodeCallbacks.layerInvalidation, NodeTask(2, wrapper, arg))
                    wrapper.layerDrawSkipped = false
                } else {
                    wrapper.layerDrawSkipped = true
                }
                Unit
            }
            // Printing the collection itself by placeholder avoids endless recursion when it
            // contains itself.
            10 -> if (arg === captured) "(this Collection)" else arg.toString()
            11 -> {
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Keys or values that are the map itself are printed by placeholder to avoid
                // endless recursion.
                val keyBuilder = builder.append(if (key === captured) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                keyBuilder.append(if (value !== captured) value.toString() else "(this Map)").toString()
            }
            12 -> {
                val scope = arg as AnimationScope
                val value = scope.valueState.value
                val unusedConverter = VectorConverters.floatConverter
                // The velocity must be a one-component vector, or the cast fails.
                val velocity = (scope.velocityVector as Vector1).v1
                (captured as p_2).invoke(value, velocity)
                Unit
            }
            13 -> {
                val error = arg as Throwable?
                val job = captured as JobFuture
                // A null error means normal completion, so the underlying future must already be
                // done. Cancellation is forwarded as cancel(true), and any other error is
                // unwrapped one level to its cause when one exists.
                if (error == null) {
                    require(job.underlying.isDone())
                } else if (error is CancellationException) {
                    job.underlying.cancel(true)
                } else {
                    val future: ResultFuture = job.underlying
                    val cause = error.cause
                    future.setException(cause ?: error)
                }
                Unit
            }
            14 -> {
                val packed = (arg as PackedSize).packedValue
                val size = sizing.SizeConversions.toSize(packed)
                val renderer = captured as EdgeEffectRenderer
                // The sizes must be compared before the assignment below overwrites containerSize.
                val sameSize = SizeMath.equal(size, renderer.containerSize)
                renderer.containerSize = sizing.SizeConversions.toSize(packed)
                if (!sameSize) {
                    // The packed size holds width in the upper 32 bits and height in the lower 32.
                    // Left and right nodes receive (height, width). Nodes are resized and
                    // invalidated only when the size changed.
                    val width = (packed shr 32).toInt()
                    val height = (packed and 0xffffffffL).toInt()
                    renderer.primaryTopNode.setSize(width, height)
                    renderer.primaryBottomNode.setSize(width, height)
                    renderer.primaryLeftNode.setSize(height, width)
                    renderer.primaryRightNode.setSize(height, width)
                    renderer.secondaryTopNode.setSize(width, height)
                    renderer.secondaryBottomNode.setSize(width, height)
                    renderer.secondaryLeftNode.setSize(height, width)
                    renderer.secondaryRightNode.setSize(height, width)
                }
                if (!sameSize) {
                    renderer.invalidateNodes()
                    renderer.updateEffects()
                }
                Unit
            }
            15 -> {
                val scope = arg as DrawCacheScope
                val node = captured as BorderNode
                val borderWidth = node.borderWidth
                val result: DrawResult
                // A border is drawn only when density times width is non-negative and the smaller
                // side is positive; otherwise an empty draw is returned.
                if (scope.density * borderWidth >= 0.0f && SizeMath.minDimension(scope.params.packedSize()) > 0.0f) {
                    // A width of exactly zero still draws a one-pixel hairline, and any other
                    // width is rounded up to whole pixels. For example, density 2.5 times width
                    // 1.5 is 3.75, which becomes 4.
                    val strokePixels: Float = if (DpMath.equal(node.borderWidth, 0.0f)) {
                        1.0f
                    } else {
                        Math.ceil((scope.density * node.borderWidth).toDouble()).toFloat()
                    }
                    val minDimension = SizeMath.minDimension(scope.params.packedSize())
                    val two = 2f
                    // The stroke is capped at half the smaller side, rounded up. For a 6x10 area,
                    // a 4 px stroke becomes min(4, ceil(3)) = 3.
                    val strokeWidth = Math.min(strokePixels, Math.ceil((minDimension / two).toDouble()).toFloat())
                    // The stroke is centred on its path, so the rectangle is inset by half the
                    // stroke and shrunk by a full stroke to stay inside the bounds.
                    val halfStroke = strokeWidth / two
                    val topLeft = Offsets.of(halfStroke, halfStroke)
                    val borderSize = IntentAndLogHelpers.b(
                        SizeMath.width(scope.params.packedSize()) - strokeWidth,
                        SizeMath.height(scope.params.packedSize()) - strokeWidth
                    )
                    // The stroke covers the whole shape, so it is filled instead.
                    val fillArea = two * strokeWidth > SizeMath.minDimension(scope.params.packedSize())
                    val outline = node.shape.createOutline(scope.params.packedSize(), scope.params.layoutDirection, scope)
                    if (outline is RoundedOutline) {
                        val brush = node.brush
                        val roundRect = outline.roundRect
                        if (MiscHelpers.y(roundRect)) {
                            val stroke = Stroke(strokeWidth, 0, 0.0f, 0, 30)
                            result = scope.drawWith(
                                SimpleBorderDraw(fillArea, brush, roundRect.topLeftRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke)
                            )
                        } else {
                            // The path is cached on the node and reset before each use, so
                            // repeated draws reuse one path object.
                            if (node.borderCache == null) {
                                val newCache = BorderCache()
                                newCache.path = null
                                node.borderCache = newCache
                            }
                            val cache = node.borderCache!!
                            var path = cache.path
                            if (path == null) {
                                path = Outline.createPath()
                                cache.path = path
                            }
                            path.platformPath.reset()
                            path.addRoundRect(roundRect)
                            if (!fillArea) {
                                // The inner rounded rect is inset by strokeWidth on every side. A
                                // 100x40 rect with a 4 px stroke gives an inner rect from (4,4) to
                                // (96,36).
                                val innerPath = Outline.createPath()
                                val right = roundRect.width() - strokeWidth
                                val bottom = roundRect.height() - strokeWidth
                                val topLeftRadius = MiscHelpers.F(strokeWidth, roundRect.topLeftRadius)
                                val topRightRadius = MiscHelpers.F(strokeWidth, roundRect.topRightRadius)
                                val bottomLeftRadius = MiscHelpers.F(strokeWidth, roundRect.bottomLeftRadius)
                                val bottomRightRadius = MiscHelpers.F(strokeWidth, roundRect.bottomRightRadius)
                                innerPath.addRoundRect(
                                    RoundRect(strokeWidth, strokeWidth, right, bottom, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                                )
                                path.combine(path, innerPath, 0)
                            }
                            result = scope.drawWith(DrawTask(7, path, brush))
                        }
                    } else {
                        // Only rounded and rectangle outlines are handled; any other outline type
                        // throws.
                        if (outline !is RectangleOutline) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = node.brush
                        // A fill covers the whole size from the origin, while a stroke uses the
                        // inset top-left and the reduced size.
                        val offset = if (fillArea) OffsetValue.origin else topLeft
                        val size = if (fillArea) scope.params.packedSize() else borderSize
                        val style: DrawStyle = if (fillArea) Fill.instance else Stroke(strokeWidth, 0, 0.0f, 0, 30)
                        result = scope.drawWith(RectBorderDraw(brush, offset, size, style, 1))
                    }
                } else {
                    result = scope.drawWith(NoBorderDraw.instance)
                }
                result
            }
            16 -> {
                val node: ClickableNodeBase = captured as ClickableNode
                // Clicks are ignored while the node is disabled.
                if (node.enabled) {
                    node.onClick.invoke()
                }
                Unit
            }
            17 -> {
                val coordinates = arg as Coordinates
                val node = captured as PositionObserverNode
                // isAttached is checked again after onPositioned because that callback can change
                // it.
                if (node.isAttached) {
                    node.onPositioned.invoke(coordinates)
                    val callback = if (node.isAttached) {
                        node.readLocal(PositionLocals.observerKey) as ((Any?) -> Any?)?
                    } else {
                        null
                    }
                    callback?.invoke(coordinates)
                }
                Unit
            }
            18 -> {
                val delta = (arg as Number).toFloat()
                val state = captured as ScrollPositionState
                // accumulatedFraction carries the sub-pixel remainder between calls so that small
                // deltas are not lost. For example, position 10, delta 0.3 and fraction 0.4 give
                // target 10.7: consumed 0.7 rounds to 1, position becomes 11 and the fraction
                // becomes -0.3.
                val target = state.position.h() + delta + state.accumulatedFraction
                val clamped = target.coerceIn(0.0f, state.maxPosition.h().toFloat())
                val unclamped = target == clamped
                val position = state.position
                val consumed = clamped - position.h()
                val rounded = consumed.roundToInt()
                position.i(position.h() + rounded)
                state.accumulatedFraction = consumed - rounded
                // When the target was clamped, only the amount actually consumed is reported;
                // otherwise the full delta is.
                if (!unclamped) consumed else delta
            }
            19 -> {
                val filter = (captured as SaveableHolder).valueFilter
                // Without a filter, every value is accepted.
                if (filter != null) filter.accepts(arg) else true
            }
            20 -> {
                val change = arg as PointerChange
                val delta = PointerChanges.positionChange(change, false)
                val offset = OffsetValue(delta)
                (captured as androidx.compose.ui.platform.a_2).invoke(change, offset)
                change.consume()
                Unit
            }
            21 -> {
                (captured as TextLayoutHolder).layoutState.coordinates = arg as Coordinates
                Unit
            }
            22 -> {
                val invalid = arg as IdSet
                // Ids come from a shared counter under a lock, so concurrent callers get distinct
                // ids. The post-increment yields the value before the increment.
                val id = synchronized(SnapshotIds.lock) {
                    SnapshotIds.nextId++
                }
                ObservedSnapshot(id, invalid, captured as (Any?) -> Any?)
            }
            23 -> {
                val observer = captured as StateObserver
                synchronized(observer.lock) {
                    // This must run inside an observed scope, because both the scope map and its
                    // current scope are required to be non-null. The read map is created on the
                    // first read and registered for that scope.
                    val scopeMap = observer.currentScopeMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    if (reads == null) {
                        reads = ReadCountMap()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.set(scope, reads)
                    }
                    scopeMap.recordRead(arg, token, scope, reads)
                }
                Unit
            }
            24 -> {
                SemanticsWriter.write(arg as PropertyReceiver, (captured as PropertyHolder).value)
                Unit
            }
            25 -> {
                // The delta is negated on entry and again on return. When the list cannot scroll
                // in the requested direction, nothing is consumed and zero is returned.
                var distance = -(arg as Number).toFloat()
                val state = captured as ListScrollState
                if (distance < 0.0f && !state.canScrollForward() || distance > 0.0f && !state.canScrollBackward()) {
                    distance = 0.0f
                } else {
                    // On entry pendingScroll must be within half a pixel. That holds because any
                    // larger remainder is dropped at the end of the previous call.
                    check(Math.abs(state.pendingScroll) <= 0.5f) {
                        "entered drag with non-zero pending scroll: " + state.pendingScroll
                    }
                    state.pendingScroll += distance
                    // A scroll is applied only once more than half a pixel has built up, and it is
                    // rounded to whole pixels. For example, pending 0.3 plus 0.4 gives 0.7, so
                    // intDelta is 1.
                    if (Math.abs(state.pendingScroll) > 0.5f) {
                        val resultState = state.measureResultState
                        val result = resultState.value as MeasureOutcome
                        val pending = state.pendingScroll
                        val intDelta = pending.roundToInt()
                        val secondaryResult = state.secondaryResult
                        val applied = result.tryApplyScroll(intDelta, !state.lookaheadActive)
                        // The fast path applies the delta to the existing measure result, and to
                        // the secondary result when one exists. If either refuses, a remeasure is
                        // requested instead. notifyScroll receives the consumed part, pending
                        // minus what is still pending.
                        if (if (applied && secondaryResult != null) secondaryResult.tryApplyScroll(intDelta, true) else applied) {
                            state.applyMeasureResult(result, state.lookaheadActive, true)
                            state.measurementInvalidator.value = Unit
                            state.notifyScroll(pending - state.pendingScroll, result)
                        } else {
                            val remeasurement = state.remeasurementNode
                            remeasurement?.j()
                            state.notifyScroll(pending - state.pendingScroll, resultState.value as MeasureOutcome)
                        }
                    }
                    // More than half a pixel still unconsumed is taken off the returned distance
                    // and cleared. This keeps the entry invariant for the next call.
                    if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                        distance -= state.pendingScroll
                        state.pendingScroll = 0.0f
                    }
                }
                -distance
            }
            26 -> {
                (captured as PendingTask).finish()
                Unit
            }
            27 -> {
                (arg as RenderTarget).attach(captured as RenderRequest)
                true
            }
            */
            28 -> {
                val faces = arg as List<*>
                val collection = faces as Collection<*>
                val detector = captured as EyeBlinkDetector
                if (FloatWindowHolder.getInstance().hasTriggers) {
                    val triggers = (FloatWindowHolder.getInstance().eyeTriggers ?: ArrayList<TriggerMode>()) as ArrayList<*>
                    if (!collection.isEmpty()) {
                        // For each face, triggers are checked in settings order. The first trigger
                        // that fires dispatches and ends processing of every remaining face for
                        // this call.
                        faceLoop@ for (face in collection as Collection<Face>) {
                            val size = triggers.size
                            var index = 0
                            while (index < size) {
                                val trigger = triggers[index] as TriggerMode?
                                index++
                                when (trigger) {
                                    TriggerMode.CLOSE_BOTH_EYES -> {
                                        if (detector.detectBlink(face)) {
                                            FuncHelper.getSharpInstance().dispatchTrigger(AitoService.instance, TriggerMode.CLOSE_BOTH_EYES)
                                            break@faceLoop
                                        }
                                    }
                                    TriggerMode.SMILE -> {
                                        val smile = face.smilingProbability ?: 0.0f
                                        val lastReset = detector.isLastSmileReset
                                        Log.i("CameraHandler", "checkSmiled  Smile:   " + smile + "  isLastSmileReset: " + lastReset)
                                        // A smile counts only when the probability is above 0.5; a
                                        // missing probability counts as 0.
                                        val smiling = (face.smilingProbability ?: 0.0f) > 0.5f
                                        val settings = FloatWindowHolder.getInstance()
                                        // The percent is the smile probability relative to the 0.5
                                        // threshold: 0.25 gives 0.5, and values above the
                                        // threshold exceed 1.
                                        val percent = (face.smilingProbability ?: 0.0f) / 0.5f
                                        val controlBar = settings.barWindow as FloatControlBarWindow?
                                        controlBar?.setPercent(percent)
                                        val triggered: Boolean
                                        // A smile fires at most once per 2000 ms and only while
                                        // isLastSmileReset is true. Inside the 2000 ms window, any
                                        // non-smiling frame sets the reset flag. After the window,
                                        // the flag is set again only once more than 4000 ms have
                                        // passed since the last trigger.
                                        if (System.currentTimeMillis() - detector.lastSmileTime > 2000L) {
                                            val reset = detector.isLastSmileReset
                                            val currentSmile = face.smilingProbability ?: 0.0f
                                            Log.i("CameraHandler", "checkSmiled isLastSmileReset: " + reset + "  Smile:   " + currentSmile + " ")
                                            triggered = smiling && detector.isLastSmileReset
                                            if (triggered) {
                                                detector.lastSmileTime = System.currentTimeMillis()
                                                detector.isLastSmileReset = false
                                            } else if (detector.lastSmileTime != 0L && System.currentTimeMillis() - detector.lastSmileTime > 4000L) {
                                                detector.isLastSmileReset = true
                                            }
                                        } else {
                                            if (!smiling) {
                                                val currentSmile = face.smilingProbability ?: 0.0f
                                                val reset = detector.isLastSmileReset
                                                Log.i("CameraHandler", "resetSmile  Smile:   " + currentSmile + "  isLastSmileReset: " + reset)
                                                detector.isLastSmileReset = true
                                            }
                                            triggered = false
                                        }
                                        if (triggered) {
                                            val context = AitoService.instance
                                            ActionUtils.vibrate(context?.applicationContext)
                                            FuncHelper.getSharpInstance().dispatchTrigger(AitoService.instance, TriggerMode.SMILE)
                                            break@faceLoop
                                        }
                                    }
                                    TriggerMode.CLOSE_LEFT_EYE -> {
                                        if (detector.detectBlink(face)) {
                                            FuncHelper.getSharpInstance().dispatchTrigger(AitoService.instance, TriggerMode.CLOSE_LEFT_EYE)
                                            break@faceLoop
                                        }
                                    }
                                    TriggerMode.CLOSE_RIGHT_EYE -> {
                                        // The eye counts as closed below an open probability of
                                        // 0.15, and a missing value counts as open. percent is 1 -
                                        // p / 0.85, so p = 0.425 gives 0.5.
                                        val eyeClosed = (face.leftEyeOpenProbability ?: 1.0f) < 0.15f
                                        val now = System.currentTimeMillis()
                                        val settings = FloatWindowHolder.getInstance()
                                        val openProbability = face.leftEyeOpenProbability ?: 0.0f
                                        val percent = 1.0f - openProbability / 0.85f
                                        val controlBar = settings.barWindow as FloatControlBarWindow?
                                        controlBar?.setPercent(percent)
                                        // The trigger fires once the eye has stayed closed for
                                        // more than 600 ms after being seen open. eyeClosedSince
                                        // is set on the first closed frame, so that frame itself
                                        // never fires. Clearing eyeWasOpen blocks repeats until an
                                        // open eye is seen again.
                                        if (eyeClosed) {
                                            if (detector.eyeOpen) {
                                                val closedSince = detector.closeStartTime
                                                if (now - closedSince > 600L && closedSince != 0L) {
                                                    detector.eyeOpen = false
                                                    val context = AitoService.instance
                                                    ActionUtils.vibrate(context?.applicationContext)
                                                    detector.closeStartTime = 0L
                                                    FuncHelper.getSharpInstance().dispatchTrigger(AitoService.instance, TriggerMode.CLOSE_RIGHT_EYE)
                                                    break@faceLoop
                                                }
                                            }
                                            if (detector.closeStartTime == 0L) {
                                                detector.closeStartTime = now
                                            }
                                        } else {
                                            detector.eyeOpen = true
                                            detector.closeStartTime = 0L
                                        }
                                    }
                                    else -> Log.i("CameraHandler", "onFacesDetected unknown trigger")
                                }
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                val pose = arg as Pose
                val detector = captured as GestureRegistry
                if (FloatWindowHolder.getInstance().hasTriggers) {
                    val triggers = (FloatWindowHolder.getInstance().handTriggers ?: ArrayList<TriggerMode>()) as ArrayList<*>
                    val size = triggers.size
                    var index = 0
                    while (index < size) {
                        val trigger = triggers[index] as TriggerMode?
                        index++
                        val handlerLazy = (detector.gestureMap as Map<*, *>)[trigger] as Lazy<*>?
                        val handler = if (handlerLazy != null) handlerLazy.value as PoseHandler? else null
                        // The first pose trigger whose handler accepts the pose dispatches and
                        // returns. Triggers with no handler entry are skipped, and a lazy handler
                        // is created on its first lookup.
                        if (handler != null && handler.accept(pose)) {
                            Log.i("CameraHandler", "检测到 " + trigger)
                            FuncHelper.getSharpInstance().dispatchTrigger(AitoService.instance, trigger as TriggerMode)
                            return Unit
                        }
                    }
                }
                Unit
            }
        }
    }
}
