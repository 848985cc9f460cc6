/*
 * Packs many unrelated zero-argument functions into one Function0 class. The switchId given at
 * construction picks a branch, and each branch casts target to the type it expects, then reads or
 * updates it. A target that does not match its switchId fails with a ClassCastException when
 * invoke runs. Branches with nothing to return yield Unit.
 */
package compose.textfield

import android.view.inputmethod.BaseInputConnection
import app.callback2.TaskRunner
import app.compose.viewinterop.LayoutNodeFactory
import app.evtavan.TvRemoteView
import app.util.IndexedKey
import app.util.InnerMessage
import app.util.ItemPositionTracker
import app.util.LifecycleState
import app.util.TrackedItem
import awaiting.FrameContinuation
import capture.CaptureAnimController
import capture.CaptureEntry
import collection.VersionSource
import geometry.GeometryUtils
import holder.ValueHolder
import holder.ValueProvider
import mathutil.ClampUtils
import popup.PopupHostView
import refresh.RefreshState
import sizing.SizeAwareContent
import toggle.ExpandToggle
import java.util.concurrent.CancellationException

class SwitchedFunction(
    private val target: Any,
    private val switchId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (switchId) {
            0 -> {
                val self = target as ComposeViewBridge
                // Creates an input connection on the bridge's view with fullEditor false;
                // ComposeViewBridge hands this branch to its lazy state.
                BaseInputConnection(self.view, /* fullEditor= */ false)
            }

            1 -> {
                val self = target as RefreshState
                val generation = self.generation
                val counter = self.counter
                // The counter advances at most once per generation. With generation 3 and counter
                // 3 the counter becomes 4, and a second call leaves it at 4 until generation
                // changes.
                if (generation == counter.intValue) {
                    counter.intValue = counter.intValue + 1
                }
                Unit
            }

            2 -> {
                val self = target as ExpandToggle
                val expanded = !(self.expanded.value as Boolean)
                self.expanded.value = expanded
                Unit
            }

            3 -> {
                val source = target as Function0<*>
                // Example: a source value of 1.4 gives 1.0 and -0.2 gives 0.0. A result that is
                // not a Number fails the cast.
                ClampUtils.clampFloat((source.invoke() as Number).toFloat(), 0.0f, 1.0f)
            }

            4 -> {
                val self = target as SizeAwareContent
                // Content is produced only for a size that is both specified and non-empty; any
                // other size returns null.
                if ((self.size.value as GeometryUtils).packedValue != GeometryUtils.UNSPECIFIED) {
                    val size = self.size
                    if (!GeometryUtils.isEmpty((size.value as GeometryUtils).packedValue)) {
                        val packed = (size.value as GeometryUtils).packedValue
                        return self.content.forSize(packed)
                    }
                }
                null
            }

            5 -> {
                val self = target as TvRemoteView
                // promptShown makes this one-shot: only the first call posts the TaskRunner.
                if (!self.promptShown) {
                    self.promptShown = true
                    self.post(TaskRunner(self, 9))
                }
                Unit
            }

            6 -> {
                val map = HashMap<Any, LinkedHashSet<TrackedItem>>()
                val self = target as ItemPositionTracker
                val size = self.items.size
                for (idx in 0 until size) {
                    val item = self.items[idx] as TrackedItem
                    val originId = item.key
                    val position = item.index

                    // Items are grouped by position, split further by a non-null key
                    val key: Any = if (originId != null) {
                        IndexedKey(position, originId)
                    } else {
                        position
                    }

                    // Each LinkedHashSet keeps items in list order and drops any item equal to one
                    // already in its group. For example, items at position 2 with key "a" and with
                    // a null key land under IndexedKey(2, "a") and under 2.
                    var linkedSet = map[key]
                    if (linkedSet == null) {
                        linkedSet = LinkedHashSet()
                        map[key] = linkedSet
                    }
                    linkedSet.add(item)
                }
                map
            }

            7 -> {
                val self = target as InnerMessage
                // The awaiter is taken and the lifecycle checked under the lock. At or below
                // ShuttingDown, a CancellationException carrying closeCause is thrown instead of
                // returning the awaiter.
                val clockAwaiter = synchronized(self.lock) {
                    val awaiter = self.takeFrameAwaiter()
                    if ((self.state.value as LifecycleState) <= LifecycleState.ShuttingDown) {
                        val throwable = self.closeCause
                        val exception = CancellationException(
                            "Recomposer shutdown; frame clock awaiter will never resume"
                        )
                        exception.initCause(throwable)
                        throw exception
                    }
                    awaiter
                }
                // Resuming happens after the synchronized block ends, so the continuation never
                // runs while self.lock is held; a null awaiter resumes nothing.
                if (clockAwaiter != null) {
                    (clockAwaiter as FrameContinuation<Unit>).resumeWith(Result.success(Unit))
                }
                Unit
            }

            8 -> {
                val self = target as ValueHolder
                self.value
            }

            9 -> {
                val self = target as ValueProvider
                self.provideValue()
            }

            10 -> target

            11 -> {
                val self = target as LayoutNodeFactory
                self.invoke()
            }

            12 -> {
                val self = target as PopupHostView
                // True only when both the anchor bounds and the popup content size are non-null.
                PopupHostView.anchorBoundsOf(self) != null && self.getPopupContentSize_bOM6tXw() != null
            }

            else -> {
                val state = (target as CaptureAnimController).captureState()
                val node = state.node
                // When the stored generation equals the version read through the node, nothing
                // changes and Unit is returned.
                val version = (node.o() as VersionSource).tracker.version
                // A changed version marks every entry stale and requests a remeasure
                if (state.generation != version) {
                    for (entry in state.slots.entries) {
                        (entry.value as CaptureEntry).stale = true
                    }
                    if (!node.x.d) {
                        androidx.compose.ui.node.a_2.P(node, false, 3)
                    }
                }
                Unit
            }
        }
    }
}
