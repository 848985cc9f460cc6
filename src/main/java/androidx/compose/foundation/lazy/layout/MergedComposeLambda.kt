/*
 * Bundles many unrelated one-argument callbacks into one Function1 class that chooses its
 * behaviour by the `branch` number given at construction. Each instance keeps up to three captured
 * values in `first`, `second` and `third`, and each branch casts them to the types it needs. The
 * branches cover scroll-to-index checks, graphics-layer alpha, scale and origin, placing children
 * with offsets, padding or row and column arrangement, drag-and-drop node matching, widget preview
 * launching, text-field value updates and text drawing, an ancestor focus search, and lazy-list
 * content registration. Any `branch` outside 0–22 falls to the final else branch, which draws an
 * embedded view.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.layout

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.view.DragEvent
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.q1
import app.prefs.o1
import app.prefs.p1
import com.talsarex.features.widget.WidgetPreviewActivity
import dialogs.WidgetPickerDialog
import e1.g1_2
import java.util.concurrent.CancellationException
import app.ui3.x1_2
import app.ui3.y1_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import model.ListEntry
import screens.ListEntryContent
import screens.ListEntryLambda
import screens.ListScreenState
import app.util.w0
import utils.ActivityStarter
import zd.u0_2

/**
 * The three slots have no declared types, so a slot value that does not match what its branch
 * casts to fails only when `invoke` runs, with a ClassCastException.
 */
class MergedComposeLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val branch: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds a branch-12 placement lambda: `items` go to `first`, `lastItem` to `second` and
     * `state` to `third`.
     */
    constructor(
        items: ArrayList<*>,
        lastItem: h1.q_2?,
        flag: Boolean,
        state: ParcelableSnapshotMutableState,
    ) : this(items, lastItem, state, 12)

    /**
     * Builds a branch-20 focus lambda: `target` goes to `first`, `owner` to `second` and
     * `cancelled` to `third`.
     */
    constructor(
        target: k2.n_2,
        owner: k2.e_2,
        direction: Int,
        cancelled: Ref.BooleanRef,
    ) : this(target, owner, cancelled, 20)

    /**
     * `p0` is the single call argument, and its expected type also depends on `branch`. Some
     * branches return Unit, some return a Boolean and some return a newly built object.
     */
    override fun invoke(p0: Any?): Any? {
        return when (branch) {
            0 -> {
                // The accepted range is [0, c()). With c() = 5, indices 0 to 4 pass, and both -1
                // and 5 throw before any scroll work is created.
                val index = (p0 as Number).toInt()
                val itemProvider = ((first as vd.g_2) as ee.i_2).get() as h1.k_2
                if (index < 0 || index >= itemProvider.c()) {
                    // The message contains the rejected index and the upper bound c(), so the
                    // caller can see both values in the exception.
                    val message = androidx.activity.SharedHelpers.builderWithNumber(
                        index,
                        "Can't scroll to index ",
                        ", it is out of bounds [0, ",
                    ).append(itemProvider.c()).append(')').toString()
                    throw IllegalArgumentException(message)
                }
                // The scroll work is built only after the bounds check passes. It is then handed
                // to `zd.y_2.o` together with `second`, and the branch returns true once it has
                // been handed off.
                val scrollJob = k0_2(third as h1.d_2, index, null)
                zd.y_2.o(second as ee.d_2, null, scrollJob, 3)
                true
            }

            1 -> {
                // Ignores the argument and returns whatever `b1.g_2` produces for the three slots.
                b1.g_2(first as e2.s_2, second, third as b1.s_2)
            }

            2 -> {
                val layerScope = p0 as m2.y_2
                // Each of the three states may be null. A missing alpha or scale state becomes
                // 1.0f, and a missing origin state becomes `m2.q0_2.b`, so a lambda built with
                // all-null slots applies those defaults.
                val alpha = first as c1.s0_2?
                val alphaValue = if (alpha != null) (alpha.value as Number).toFloat() else 1.0f
                val graphicsScope = layerScope as m2.i0_2
                graphicsScope.a(alphaValue)
                val scale = second as c1.s0_2?
                graphicsScope.g(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                graphicsScope.k(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val origin = third as c1.s0_2?
                graphicsScope.r(if (origin != null) (origin.value as m2.q0_2).a else m2.q0_2.b)
                Unit
            }

            3 -> {
                // Only ordinal 1 sets `origin` from `first`. Ordinals 0 and 2 leave it null, so
                // the result packs the default `m2.q0_2.b`, and any other ordinal throws
                // NoWhenBranchMatchedException.
                val ordinal = (p0 as b1.c0_2).ordinal
                var origin: m2.q0_2? = null
                val transition = third as b1.m0_2
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw NoWhenBranchMatchedException()
                        }
                        transition.a
                    } else {
                        origin = first as m2.q0_2?
                    }
                } else {
                    transition.a
                }
                // If ordinal 1 was chosen but `first` is null, the default is used as well.
                val packed = if (origin != null) origin.a else m2.q0_2.b
                m2.q0_2(packed)
            }

            4 -> {
                val dispatcher = first as androidx.activity.f0_2
                val owner = second as androidx.lifecycle.t_2
                val callback = third as c.e_2
                // Registers the callback for the owner first, then returns an object built from
                // that same callback.
                dispatcher.a(owner, callback)
                n_2(callback, 4)
            }

            5 -> {
                val item = p0 as c1.i_2
                val anim = first as c1.c_2
                // `c1.d_2.l` runs before the target is computed, so the target is derived from the
                // item's current value after that call.
                c1.d_2.l(item, anim.c)
                val current = item.e
                val target = c1.c_2.a(anim, current.value)
                // The writes happen only when the target differs from the current value. Both
                // `anim.c.b` and the `second` state get the same target, so they agree before
                // `item.d` runs, and the shared flag in `third` tells the caller that at least one
                // item changed.
                if (target != current.value) {
                    anim.c.b.value = target
                    (second as c1.k_2).b.value = target
                    item.i.value = false
                    (item.d as Function0<*>).invoke()
                    (third as Ref.BooleanRef).element = true
                }
                Unit
            }

            6 -> {
                val registry = first as d2.g_2
                val key = second
                // Keys are kept in `registry.b`, and a second registration of the same key throws.
                // Registering "k" twice fails on the second call with "Key k was used multiple
                // times ".
                if (registry.b.containsKey(key)) {
                    throw IllegalArgumentException("Key $key was used multiple times ")
                }
                // The key is removed from `registry.a` before the entry goes into `registry.b`, so
                // after this call it is found only in `registry.b`.
                registry.a.remove(key)
                val entry = third as d2.f_2
                registry.b.put(key, entry)
                b1.g_2(entry, registry, key)
            }

            7 -> {
                val delta = (p0 as Number).toFloat()
                // The sign flips the delta before it goes to `a`, and the result is flipped back,
                // so `consumed` is measured in the caller's direction. With p = false and delta
                // 10, `a` receives -10; if it returns -6, consumed is 6.
                val sign = if ((first as e1.p_2).p) 1.0f else -1.0f
                val consumed = (second as g1_2).a(sign * delta) * sign
                // Partial consumption cancels the job. In the example above, |6| < |10|, so the
                // job gets a CancellationException that names both values and has its cause set to
                // null explicitly.
                if (abs(consumed) < abs(delta)) {
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    val job = third as u0_2
                    val cancellation = CancellationException(message)
                    cancellation.initCause(null)
                    job.b(cancellation)
                }
                Unit
            }

            8 -> {
                val scope = p0 as z2.k0_2
                val offsetNode = first as g1.g0_2
                // Both offsets go through `density.c0` before placement. The node's flag chooses
                // between `z2.k0_2.g` and `z2.k0_2.d`, and both are called with the same
                // arguments.
                val rtlAware = offsetNode.p
                val density: u3.b_2 = third as z2.g0_2
                val placeable = second as z2.l0_2
                if (rtlAware) {
                    z2.k0_2.g(scope, placeable, density.c0(offsetNode.n), density.c0(offsetNode.o))
                } else {
                    z2.k0_2.d(scope, placeable, density.c0(offsetNode.n), density.c0(offsetNode.o))
                }
                Unit
            }

            9 -> {
                val scope = p0 as z2.k0_2
                val offsetNode = first as g1.h0_2
                // Same placement as branch 8, but the offsets and the flag are read from a
                // `g1.h0_2` node, whose flag field is `r`.
                val rtlAware = offsetNode.r
                val density: u3.b_2 = third as z2.g0_2
                val placeable = second as z2.l0_2
                if (rtlAware) {
                    z2.k0_2.g(scope, placeable, density.c0(offsetNode.n), density.c0(offsetNode.o))
                } else {
                    z2.k0_2.d(scope, placeable, density.c0(offsetNode.n), density.c0(offsetNode.o))
                }
                Unit
            }

            10 -> {
                val scope = p0 as z2.k0_2
                val paddingNode = third as g1.j0_2
                val padding = paddingNode.n
                val measureScope = second as z2.g0_2
                // The left offset is asked from `padding.a` with the current layout direction, so
                // it can differ between directions. The top offset is read directly from
                // `paddingNode.n.b`. Both are converted by `c0` before `first` is placed.
                val left = measureScope.c0(padding.a(measureScope.layoutDirection))
                val top = measureScope.c0(paddingNode.n.b)
                z2.k0_2.d(scope, first as z2.l0_2, left, top)
                Unit
            }

            11 -> {
                val scope = p0 as z2.k0_2
                val layoutDirection = (third as z2.g0_2).layoutDirection
                val measureHelper = first as g1.l0_2
                val result = second as b8.b_2
                // Places `result.b` children in order. The `!!` throws if any slot below that
                // count in `measureHelper.f` is still null.
                for (i in 0 until result.b) {
                    val placeable = measureHelper.f[i]!!
                    val hasParentData = (measureHelper.e.get(i) as z2.d0_2).B() is g1.m0_2
                    val alignment: com.bumptech.glide.IntentAndLogHelpers = measureHelper.d
                    val orientation = measureHelper.a
                    // Orientation 1 takes the cross size from `placeable.b`; any other orientation
                    // takes it from `placeable.a_4`.
                    val crossSize = if (orientation == 1) placeable.b else placeable.a_4
                    // The alignment receives the free cross space. With `result.a` = 100 and a
                    // cross size of 30, it gets 70. Orientation 1 always passes Ltr, and other
                    // orientations pass the real layout direction.
                    val crossPosition = alignment.f(
                        result.a - crossSize,
                        if (orientation == 1) u3.l_2.Ltr else layoutDirection,
                    )
                    val mainPositions = result.c as IntArray
                    // The main position comes from `result.c` at the same index. Orientation 1
                    // passes it as the first coordinate and the cross position as the second;
                    // other orientations swap the two.
                    if (orientation == 1) {
                        z2.k0_2.d(scope, placeable, mainPositions[i], crossPosition)
                    } else {
                        z2.k0_2.d(scope, placeable, crossPosition, mainPositions[i])
                    }
                }
                Unit
            }

            12 -> {
                val scope = p0 as z2.k0_2
                val items = first as ArrayList<*>
                val size = items.size
                val lastItem = second as h1.q_2?
                for (i in 0 until size) {
                    val item = items[i] as h1.q_2
                    if (item !== lastItem) {
                        item.b(scope)
                    }
                }
                // The excluded item is placed last, on top of the others.
                lastItem?.b(scope)
                // Read so that placement observes this state.
                (third as ParcelableSnapshotMutableState).value
                Unit
            }

            13 -> {
                val node = p0 as i2.d_2
                val handled = first as Ref.BooleanRef
                // `handled` ORs together the results of every node visited, so one accepting node
                // keeps it true for the rest of the walk.
                val previous = handled.element
                val accepted = node.C0(second as m6.g_2)
                // Only nodes whose `C0` accepts the event are added to the drag-and-drop manager's
                // set on `third`'s owner. The branch returns true for every node.
                if (accepted) {
                    (b3.f_2.A(third as i2.d_2).dragAndDropManager as q1).b.add(node)
                }
                handled.element = previous or accepted
                true
            }

            14 -> {
                val node = p0 as p1
                // Only nodes that are `i2.d_2` and already in the manager's set are hit-tested,
                // using the DragEvent's x and y.
                if (node is i2.d_2) {
                    if ((b3.f_2.A(second as i2.d_2).dragAndDropManager as q1).b.contains(node)) {
                        val event = (third as m6.g_2).b as DragEvent
                        if (com.bumptech.glide.IntentAndLogHelpers.c(node, a.a_2.b(event.x, event.y))) {
                            @Suppress("UNCHECKED_CAST")
                            (first as Ref.ObjectRef<Any?>).element = node
                            return o1.CancelTraversal
                        }
                    }
                }
                o1.ContinueTraversal
            }

            15 -> {
                val info = p0 as AppWidgetProviderInfo
                (first as WidgetPickerDialog).dismiss()
                val context = second as Context
                val intent = Intent(context, WidgetPreviewActivity::class.java)
                intent.putExtra("widgetProviderInfo", info)
                intent.putExtra("from", "widget_page_append")
                intent.putExtra("pageId", third as String?)
                ActivityStarter.start(context, intent)
                Unit
            }

            16 -> {
                val observer = androidx.activity.i_2(3, second as Context, third as w0)
                val owner = first as androidx.lifecycle.t_2
                // The observer is added to the owner's lifecycle, and the returned `o0_2` keeps
                // both the owner and the observer.
                owner.lifecycle.a(observer)
                o0_2(6, owner, observer)
            }

            17 -> {
                val value = p0 as o3.v_2
                (second as w0).value = value
                val text = third as w0
                val unchanged = (text.value as String?) == value.a.a
                val annotated = value.a
                text.value = annotated.a
                if (!unchanged) {
                    @Suppress("UNCHECKED_CAST")
                    (first as Function1<Any?, Any?>).invoke(annotated.a)
                }
                Unit
            }

            18 -> {
                val drawScope = p0 as o2.e_2
                val state = first as x1_2
                val layoutResult: y1_2? = state.d()
                // Draws nothing when no layout result is available.
                if (layoutResult != null) {
                    val canvas = drawScope.X().u()
                    val selection = (second as o3.v_2).b
                    val collapsed = i3.w_2.b(selection)
                    val textLayout = layoutResult.a_4
                    val multiParagraph = textLayout.b
                    // Selection is drawn only when the selection is not collapsed and the mapped
                    // start and end differ. The mapped offsets must satisfy 0 ≤ start ≤ end ≤ text
                    // length, or the branch throws.
                    if (!collapsed) {
                        val offsetMapping = third as o3.q_2
                        val start = offsetMapping.b(i3.w_2.e(selection))
                        val end = offsetMapping.b(i3.w_2.d(selection))
                        if (start != end) {
                            val text = multiParagraph.a_4.b as i3.e_2
                            if (start < 0 || start > end || end > text.a.length) {
                                val message = r.w_2.f(start, end, "Start(", ") or End(", ") is out of range [0..")
                                    .append(text.a.length).append("), or start > end!").toString()
                                throw IllegalArgumentException(message)
                            }
                            val path: m2.h
                            if (start == end) {
                                path = m2.g0_2.g()
                            } else {
                                path = m2.g0_2.g()
                                com.bumptech.glide.CloseAndForegroundHelpers.n(
                                    multiParagraph.h,
                                    bd.p_2.d(start, end),
                                    b1.k_2(path, start, end),
                                )
                            }
                            // The selection path is drawn before the text, so the text appears
                            // over it.
                            canvas.h(path, state.v)
                        }
                    }
                    val size = textLayout.c
                    // The high 32 bits of `size` are compared with `multiParagraph.d` and the low
                    // 32 bits with `multiParagraph.e`. With a high half of 200 and d = 250, the
                    // layout counts as overflowing, and so does any layout where
                    // `multiParagraph.c` is true.
                    val overflows = (size shr 32).toInt() < multiParagraph.d ||
                        multiParagraph.c ||
                        (size and 0xffffffffL).toInt() < multiParagraph.e
                    val layoutInput = textLayout.a_4
                    val shouldClip = overflows && layoutInput.f != 3
                    if (shouldClip) {
                        val clipRect = af.a_2.b(
                            l2.b_2.b,
                            com.bumptech.glide.IntentAndLogHelpers.b((size shr 32).toInt(), (size and 0xffffffffL).toInt()),
                        )
                        // `c()` is called before the clip is set, and `m()` is called in the
                        // finally block under the same `shouldClip` condition, so the two calls
                        // stay paired even if text drawing throws.
                        canvas.c()
                        m2.p_2.p(canvas, clipRect)
                    }
                    val spanStyle = layoutInput.b.a
                    // Missing decoration, shadow and draw style each fall back to a fixed default,
                    // so the paint calls below never receive null for them.
                    val decoration = spanStyle.m ?: t3.j_2.b
                    val foreground = spanStyle.a
                    val shadow = spanStyle.n ?: m2.k0_2.d
                    val drawStyle = spanStyle.p ?: o2.h.a
                    try {
                        val brush = foreground.c()
                        val unspecified = t3.m_2.a
                        // With a brush, the alpha comes from `foreground.b()`, or is 1.0f when the
                        // foreground is the unspecified value. Without a brush, the colour comes
                        // from `foreground.a()`, or is `m2.r_2.b`.
                        if (brush != null) {
                            i3.i_2.b(
                                multiParagraph,
                                canvas,
                                brush,
                                if (foreground !== unspecified) foreground.b() else 1.0f,
                                shadow,
                                decoration,
                                drawStyle,
                            )
                        } else {
                            i3.i_2.a(
                                multiParagraph,
                                canvas,
                                if (foreground !== unspecified) foreground.a() else m2.r_2.b,
                                shadow,
                                decoration,
                                drawStyle,
                            )
                        }
                    } finally {
                        if (shouldClip) {
                            canvas.m()
                        }
                    }
                }
                Unit
            }

            19 -> {
                val commands = p0 as List<*>
                val session = (third as Ref.ObjectRef<*>).element as o3.b0_2?
                val newValue = (first as k0.a_2).o(commands)
                session?.a(null, newValue)
                (second as k1.w_2).invoke(newValue)
                Unit
            }

            20 -> {
                val destination = p0 as k2.n_2
                // A destination equal to `first` returns false without searching. Any other
                // destination must have an attached node, or the branch throws.
                if (destination != first as k2.n_2?) {
                    val node = destination.a_4
                    if (!node.m) {
                        throw IllegalStateException("visitAncestors called on an unattached node")
                    }
                    var current: g2.m_2? = node.e
                    var layoutNode: androidx.compose.ui.node.a_2? = b3.f_2.y(destination)
                    var result = true
                    var found: g2.m_2? = null
                    // Walk up the ancestors looking for the nearest focus target.
                    search@ while (layoutNode != null) {
                        // Mask 0x400 is tested at three levels: the layout node's summary `w.e.d`,
                        // each node's `c` on the way up, and each child during the descent. The
                        // descent stops at the first `k2.n_2` it reaches.
                        if ((layoutNode.w.e.d and 0x400) != 0) {
                            while (current != null) {
                                if ((current.c and 0x400) != 0) {
                                    var candidate: g2.m_2? = current
                                    var stack: w1.f_2? = null
                                    while (candidate != null) {
                                        if (candidate is k2.n_2) {
                                            found = candidate
                                            break@search
                                        }
                                        if ((candidate.c and 0x400) != 0 && candidate is b3.m_2) {
                                            // Children are linked through `o` and then `f`. A
                                            // single matching child is followed directly without
                                            // using the stack. With two or more, all of them are
                                            // pushed onto a stack that is created on first use
                                            // with room for 16, and `b3.f_2.f` supplies the next
                                            // candidate.
                                            var child: g2.m_2? = candidate.o
                                            var count = 0
                                            while (child != null) {
                                                if ((child.c and 0x400) != 0) {
                                                    count++
                                                    if (count == 1) {
                                                        candidate = child
                                                    } else {
                                                        if (stack == null) {
                                                            stack = w1.f_2(arrayOfNulls<g2.m_2>(16))
                                                        }
                                                        if (candidate != null) {
                                                            stack.b(candidate)
                                                            candidate = null
                                                        }
                                                        stack.b(child)
                                                    }
                                                }
                                                child = child.f
                                            }
                                            if (count == 1) {
                                                continue
                                            }
                                        }
                                        candidate = b3.f_2.f(stack)
                                    }
                                }
                                current = current.e
                            }
                        }
                        // After one layout node's chain is finished, the search moves to the
                        // parent layout node and starts again from its `w.d`.
                        layoutNode = layoutNode.r()
                        current = layoutNode?.w?.d
                    }
                    // If no `k2.n_2` is found in any ancestor, the branch throws instead of
                    // returning.
                    if (found == null) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    val transaction = (second as k2.e_2).c
                    val cancelled = third as Ref.BooleanRef
                    try {
                        // An already active transaction is passed to ResultBundle.b before being
                        // marked active again. The finally block always calls ResultBundle.d.
                        if (transaction.b) {
                            com.bumptech.glide.manager.ResultBundle.b(transaction)
                        }
                        transaction.b = true
                        // Outcome 0 returns the value of `y(destination)`. Outcomes 1 and 3 set
                        // the shared cancelled flag and return true. Outcome 2 returns true
                        // without setting the flag.
                        when (r.w_2.j(com.bumptech.glide.CloseAndForegroundHelpers.x(destination))) {
                            0 -> result = com.bumptech.glide.CloseAndForegroundHelpers.y(destination)
                            1 -> cancelled.element = true
                            2 -> {}
                            3 -> cancelled.element = true
                            else -> throw NoWhenBranchMatchedException()
                        }
                        return result
                    } finally {
                        com.bumptech.glide.manager.ResultBundle.d(transaction)
                    }
                }
                false
            }

            21 -> {
                val layerScope = p0 as m2.y_2
                val scaleAnim = second as c1.w0
                // `g` and `k` both take the value of `second`'s `h` state, alpha comes from
                // `third`'s `h` state, and the origin comes from the packed value in `first`.
                val scale = (scaleAnim.h.value as Number).toFloat()
                val graphicsScope = layerScope as m2.i0_2
                graphicsScope.g(scale)
                graphicsScope.k((scaleAnim.h.value as Number).toFloat())
                graphicsScope.a(((third as c1.w0).h.value as Number).toFloat())
                graphicsScope.r(((first as w0).value as m2.q0_2).a)
                Unit
            }

            22 -> {
                val listScope = p0 as h1.r_2
                // Registers one interval that covers every ListEntry value. The key lambda
                // (selector 0) and the type lambda (selector 1) share the same entries array that
                // the content lambda uses.
                val entries = ListEntry.values()
                val count = entries.size
                val keyLambda = ListEntryLambda(entries, 0)
                val typeLambda = ListEntryLambda(entries, 1)
                val content = ListEntryContent(entries, first as w0, second as w0, third as ListScreenState)
                val composable = c2.d_2(content, -1043393750, true)
                val listContent = listScope as h1.g_2
                val interval = a4.g_2(keyLambda, typeLambda, composable)
                listContent.a.c(count, interval)
                Unit
            }

            else -> {
                val canvas = (p0 as o2.e_2).X().u()
                val holder: x3.h = first as x3.m_2
                // A view whose visibility is 8 is skipped completely, and the flag `u` is not set.
                if (holder.view.visibility != 8) {
                    // `u` is true only while this draw runs and is reset afterwards. When the
                    // owner is null, nothing is drawn but the flag is still set and cleared.
                    holder.u = true
                    val owner: AndroidComposeView? = (second as androidx.compose.ui.node.a_2).i
                    if (owner != null) {
                        // The Compose canvas is converted to a native Canvas so that the `x3.m_2`
                        // in `third` can draw into it directly.
                        val nativeCanvas: Canvas = m2.e_2.a(canvas)
                        owner.androidViewsHandler
                        (third as x3.m_2).draw(nativeCanvas)
                    }
                    holder.u = false
                }
                Unit
            }
        }
    }
}
