package androidx.activity

import actions.ActionListener
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import app.aito.FuncAdapter
import app.assist.ScreenUtils
import app.callback2.SettingsDrawerController
import app.dialog3.DialogUtils
import app.home.IntroAnimatorListener
import app.remote.panel.CardWidgetManager2
import app.remote.panel.RemotePanelLayout
import com.ralderel.talsarex.R
import com.talsarex.features.selectfunc.SelectApp
import funcs.FuncItem

/**
 * One Runnable for many targets, chosen by a (the app builds kinds 2, 3, 5, 8, 15 and 16). b is
 * the target, c an int argument and d the object argument. Each branch casts these to its own
 * types.
 */
class o_2 : Runnable {
    @JvmField
    val a: Int

    @JvmField
    val b: Any?

    @JvmField
    val c: Int

    @JvmField
    val d: Any?

    constructor(b: Any?, c: Int, d: Any?, a: Int) {
        this.a = a
        this.b = b
        this.c = c
        this.d = d
    }

    /**
     * Holds the same fields as the other constructor, with c and d swapped in the parameter list
     * so either order can be passed.
     */
    constructor(b: Any?, d: Any?, c: Int, a: Int) {
        this.a = a
        this.b = b
        this.d = d
        this.c = c
    }

    override fun run() {
        val params = b
        val position = c
        val obj = d
        when (this.a) {
            2 -> {
                val params = params as SelectApp
                // Skipped once the activity is finishing, so no dialog is shown on a closing
                // window.
                if (!params.isFinishing) {
                    val p3 = obj as FuncItem
                    val msgResId = if (p3.isWeb) R.string.add_web_confirm_to_target else R.string.add_func_confirm_to_target
                    DialogUtils.getInstance()!!.showConfirmDialog(params, params.getString(msgResId, params.getString(position)), R.string.ensure_txt, R.string.cancel_txt, ActionListener(2, params, p3), null, null)
                }
            }

            3 -> {
                val params = params as View
                val position = position
                val obj = obj as View
                // Reset first, so the measured window location does not include an earlier shift.
                params.translationY = 0f
                val iArr = IntArray(2)
                val iArr2 = IntArray(2)
                obj.getLocationInWindow(iArr)
                params.getLocationInWindow(iArr2)
                // Example: obj's bottom at 900 with c = 700 gives dy = 200. If params' bottom is
                // at 1000, top = 800 and params is lifted by 800 px.
                val dy = (iArr[1] + obj.height) - position
                val top = (iArr2[1] + params.height) - dy
                // The view only ever moves up. A non-positive result leaves it at rest.
                if (top > 0) {
                    params.translationY = (-top).toFloat()
                }
            }

            5 -> {
                val params = params as FuncAdapter
                val rv = params.recyclerView
                // A width of 0 means the list is not laid out yet, and sizing would then give a
                // negative width.
                if (rv != null && rv.width > 0) {
                    val view = obj as View
                    val layoutParams = view.layoutParams
                    if (layoutParams is GridLayoutManager.LayoutParams) {
                        val layoutParams2 = layoutParams as ViewGroup.MarginLayoutParams
                        val itemType = params.getSpanSize(position)
                        val rvWidth = params.recyclerView!!.width
                        if (itemType == 4) {
                            // Type 4 cards take a third of the width minus 12dp. For example,
                            // rvWidth 1080 gives 360 px minus 12dp.
                            val targetWidth = ((rvWidth * 2) / 6) - ScreenUtils.dpToPx(12f)
                            // Layout params are reassigned only when the width changes, which
                            // avoids a needless relayout request.
                            if (layoutParams2.width != targetWidth) {
                                layoutParams2.width = targetWidth
                                view.layoutParams = layoutParams2
                            }
                        }
                    }
                }
            }

            8 -> {
                val drawer = params as SettingsDrawerController
                val incoming = drawer.outgoingView
                // Slides the content (d) out to the left by c px while the embedded settings page
                // comes in from the right.
                if (incoming != null) {
                    SettingsDrawerController.animatePair(obj as View, incoming, position, true, null)
                }
            }

            15 -> {
                val animator = (params as IntroAnimatorListener).fragment
                // c is the run's state. A pulse from an older run does not reset a view that a
                // newer run holds.
                if (position == animator.pendingState) {
                    val view2 = animator.ctaView
                    if (view2 != null) {
                        // The view scales back to 1 over 320 ms using the interpolator passed in
                        // d.
                        view2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(320L).setInterpolator(obj as PathInterpolator).start()
                    }
                }
            }

            else -> {
                // This branch runs for every a not listed above, including values over 15.
                val params = params as RemotePanelLayout
                val position = position
                val text = obj as String
                try {
                    // Any throwable from applying the text is swallowed, so this runnable never
                    // throws to its caller.
                    CardWidgetManager2.required(params.mContext).applyImeText(position, text)
                } catch (e2: Throwable) {
                    // failures while applying the text are ignored
                }
            }
        }
    }
}
