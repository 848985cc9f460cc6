/*
 * One touch listener routes every event to one of ten handlers chosen by kind, casting the stored
 * target to the type that handler expects. Kinds 0 to 8 each serve a specific view or window, and
 * any other value falls through to the remote panel handler. Kind 1 is the largest handler. It
 * drags the composer's toggle button inside fixed bounds, shrinks or restores menu items near the
 * button, and opens a floating launcher window once. It also saves the button position and settles
 * the button when the finger lifts. Kinds 6 and 7 share their drag and velocity state with the
 * control bar and panel windows they serve.
 */
package app.dispatch

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ralderel.talsarex.R
import com.talsarex.features.web.SimpleWebView
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow
import com.talsarex.ui.window.floats.controlpanel.view.ControlBarLayout

import app.floatmenu.FloatComposerView
import app.floatmenu.FloatContainerLayout
import app.floatmenu.FloatMenuView
import app.floatmenu.FloatWindowManager
import app.floatmenu.ItemAnimationListener
import app.floatmenu.ItemStateListener
import app.floatmenu.ViewPositionUpdater
import app.panel.AppContext
import app.garsarix.AnimationStepListener
import app.assist.ScreenUtils
import app.assist.PanelUtils
import app.prefs2.SettingsStore
import app.panda.EffectSkinRegistry
import app.core.TalsaRexUtils
import app.webtool.WebToolBar
import app.widget.WidgetItemViewHolder
import app.widget.WidgetLayout
import app.widget.WidgetPanelLayout
import app.remote.panel.PanelMode
import app.remote.panel.RemotePanelLayout
import app.skin.EffectSkinFragment
import app.floatwindow.FloatWindowHolder
import floatwindow.anim.ControlBarEndAdapter
import floatwindow.anim.ControlBarPositionListener
import app.controlbar.OvershootEvaluator

import kotlin.math.abs
import kotlin.math.sqrt

/** Touch listener whose behaviour is chosen by [kind]; [target] is the view or window it serves. */
class ViewTouchDispatcher(val target: Any, val kind: Int) : View.OnTouchListener {
    /**
     * The result of the when expression is the return value: true consumes the event and false
     * lets the view keep handling it. If kind does not match the actual type of target, the cast
     * in that branch throws.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return when (kind) {
            // Every event closes the add-function panel, and false lets the view keep handling it.
            0 -> { val layout = target as SearchLayout; layout.blurLoadingView(false); false }
            // Composer toggle button drag. Every path in this branch, including the early returns,
            // consumes the event. DOWN does nothing here, and any action other than DOWN, MOVE or
            // UP, such as CANCEL, is consumed without handling.
            1 -> {
                val cw = target as FloatComposerView
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {}
                    MotionEvent.ACTION_MOVE -> {
                        val rawX = event.rawX.toInt()
                        val rawY = event.rawY.toInt()
                        val layoutId = FloatComposerView.layoutKind
                        val isHorizontal = layoutId == R.layout.bottom ||
                                           layoutId == R.layout.horizontal ||
                                           FloatComposerView.flashlightPending
                        // The move is consumed but ignored unless the layout is bottom or
                        // horizontal, or flashlightPending is set. It is also ignored in the
                        // centerhorizontal layout, and in the topleft layout while busy is set. So
                        // in topleft, dragging only works while flashlightPending is set and busy
                        // is clear.
                        if (!isHorizontal || layoutId == R.layout.centerhorizontal
                            || (layoutId == R.layout.topleft && FloatComposerView.busy)) return true

                        // busy is cleared only after the check above passes. In topleft, a set
                        // busy flag therefore blocks every move of the gesture until ACTION_UP
                        // clears it.
                        FloatComposerView.busy = false
                        // The drag point is the raw screen position minus the stored unusedCount
                        // and unusedSpacing values.
                        var dx = rawX - FloatComposerView.unusedCount
                        var dy = rawY - FloatComposerView.unusedSpacing
                        val buttonView = cw.toggleButton
                        val isVert = layoutId == R.layout.bottom || layoutId == R.layout.horizontal
                                     || layoutId == R.layout.centerhorizontal
                        if (isVert) {
                            // In the bottom and horizontal layouts, x is pinned to the button's
                            // current centre, so the button only moves vertically.
                            // centerhorizontal never reaches this line because of the early return
                            // above.
                            dx = buttonView.x.toInt() + cw.buttonWidthPx / 2
                        } else {
                            // Keep the button inside the circle around its anchor point
                            val innerR = FloatComposerView.unusedIconSize
                            val innerCenterY = FloatComposerView.unusedMargin
                            val cx = if (AppContext.alignLeft) dx else dx - cw.buttonWidthPx
                            val cy = if (AppContext.alignBottom) dy - cw.buttonHeightPx else dy
                            // Distance from (unusedIconSize, unusedMargin) to the button corner.
                            // The corner is the point itself when aligned left, or shifted left by
                            // the button width otherwise, and shifted up by the button height when
                            // aligned bottom.
                            val dist = sqrt(((innerR - cx) * (innerR - cx) + (innerCenterY - cy) * (innerCenterY - cy)).toDouble()).toInt()
                            val outerR = cw.radiusPx
                            if (dist > outerR) {
                                // Outside radiusPx, the point is scaled by outerR/dist toward the
                                // corner it is aligned to, which is 0 or expandedRadiusPx. For
                                // example, aligned left with dx=300, dist=300 and outerR=200 gives
                                // dx=200. Aligned right with expandedRadiusPx=600 gives
                                // 600-300*200/300=400. Integer division truncates the result.
                                dx = if (AppContext.alignLeft) dx * outerR / dist else cw.expandedRadiusPx - (cw.expandedRadiusPx - dx) * outerR / dist
                                dy = if (AppContext.alignBottom) cw.expandedRadiusPx - (cw.expandedRadiusPx - dy) * outerR / dist else dy * outerR / dist
                            } else if (dist < outerR - ScreenUtils.dpToPx(32.5f) && buttonView.alpha < 1.0f) {
                                buttonView.alpha = 1.0f
                            }
                        }

                        // The centre is clamped to [half size, expandedRadiusPx - half size] on
                        // each axis. For example, with width 100 and expandedRadiusPx 600, dx=20
                        // becomes 50 and dx=580 becomes 550.
                        val halfW = cw.buttonWidthPx / 2
                        if (dx >= halfW) {
                            if (dx > cw.expandedRadiusPx - halfW) dx = cw.expandedRadiusPx - halfW
                        } else dx = halfW
                        val halfH = cw.buttonHeightPx / 2
                        if (dy >= halfH) {
                            if (dy > cw.expandedRadiusPx - halfH) dy = cw.expandedRadiusPx - halfH
                        } else dy = halfH

                        // The button is laid out around the clamped centre point.
                        buttonView.layout(dx - halfW, dy - halfH, dx + halfW, dy + halfH)
                        buttonView.postInvalidate()
                        // lastIndex and lastState keep the clamped centre for ACTION_UP. Because
                        // of the clamp, they are never 0 after a move.
                        cw.lastIndex = dx
                        cw.lastState = dy

                        val spacing = cw.expandedRadiusPx
                        if (FloatComposerView.flashlightPending) {
                            // Items close to the button shrink and open the launcher; the others grow back
                            val wrapper = cw.buttonsWrapper
                            for (i in 0 until wrapper.childCount) {
                                val child = wrapper.getChildAt(i)
                                val params = child.layoutParams as ViewGroup.MarginLayoutParams
                                val layoutKind2 = FloatComposerView.layoutKind
                                val distance = if (layoutKind2 == R.layout.bottom || layoutKind2 == R.layout.horizontal
                                                    || layoutKind2 == R.layout.centerhorizontal) {
                                    // In the bar layouts, only the vertical gap counts. It is the
                                    // item's margin from the aligned edge minus the button's edge
                                    // measured from the same edge. For example, aligned bottom
                                    // with spacing 600, dy=400, halfH=50 and bottomMargin=160, the
                                    // diff is 160-(600-400-50)=10. Taking the square root of the
                                    // square yields the absolute value.
                                    val diff = if (AppContext.alignBottom) params.bottomMargin - (if (AppContext.alignBottom) spacing - dy - halfH else dy - halfH)
                                              else params.topMargin - (if (AppContext.alignBottom) spacing - dy - halfH else dy - halfH)
                                    sqrt((diff * diff).toDouble())
                                } else {
                                    // In the other layouts, both offsets are measured from the
                                    // aligned left/right and top/bottom edges and combined into a
                                    // Euclidean distance.
                                    val dx2 = (if (AppContext.alignLeft) params.leftMargin else params.rightMargin) - (if (AppContext.alignLeft) dx - halfW else spacing - dx - halfW)
                                    val dy2 = (if (AppContext.alignBottom) params.bottomMargin else params.topMargin) - (if (AppContext.alignBottom) spacing - dy - halfH else dy - halfH)
                                    sqrt((dx2 * dx2 + dy2 * dy2).toDouble())
                                }
                                val intDist = distance.toInt()
                                val anim = AnimationSet(true)
                                anim.fillAfter = true

                                val layoutKind3 = FloatComposerView.layoutKind
                                // An item counts as near within 22dp in the bar layouts and within
                                // 26.5dp otherwise.
                                if (abs(intDist) < ScreenUtils.dpToPx(
                                    if (layoutKind3 == R.layout.bottom || layoutKind3 == R.layout.horizontal || layoutKind3 == R.layout.centerhorizontal) 22.0f else 26.5f
                                )) {
                                    // A near item shrinks to 65% scale and half alpha about its
                                    // centre over 200ms. fillAfter keeps it shrunk after the
                                    // animation ends. The animation runs only when that item's
                                    // buttonSpans entry is 3.
                                    anim.duration = 200L
                                    val layoutKind4 = FloatComposerView.layoutKind
                                    val base = if (layoutKind4 == R.layout.bottom || layoutKind4 == R.layout.horizontal || layoutKind4 == R.layout.centerhorizontal) 0 else 6
                                    anim.setAnimationListener(ItemAnimationListener(cw, i, base))
                                    anim.addAnimation(ScaleAnimation(1.0f, 0.65f, 1.0f, 0.65f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
                                    anim.addAnimation(AlphaAnimation(1.0f, 0.5f))
                                    anim.interpolator = cw.hideInterpolator
                                    if (cw.buttonSpans[i] == 3) child.startAnimation(anim)
                                    // state numbers the item from 1, offset by 6 outside the bar
                                    // layouts. For example, item index 2 in topleft gives 9. This
                                    // number selects the preference keys read below.
                                    FloatContainerLayout.state = i + 1 + base

                                    val ctx = cw.context
                                    val wm = FloatWindowManager.getWindowManager(ctx)
                                    // The launcher window is built only while barWindow is null.
                                    // Later near items still update state, but this branch does
                                    // not rebuild the window, so its icon and label are not
                                    // rebuilt either.
                                    if (FloatWindowManager.barWindow == null) {
                                        val container = FloatContainerLayout(ctx)
                                        container.interpolator = DecelerateInterpolator(1.5f)
                                        LayoutInflater.from(ctx).inflate(R.layout.funclunch, container)
                                        val iconView = container.findViewById<ImageView>(R.id.funclunch_layout)
                                        container.imageView = iconView

                                        val iconKey = FloatContainerLayout.state
                                        // For state 9, the label is read from "Remenuapp9" first.
                                        // If that is empty, it falls back to "menuapp9", whose
                                        // default is the func_name string followed by 9.
                                        val appKey = "menuapp${Integer.toString(iconKey)}"
                                        var appText = SettingsStore.getInstance(container.context).getString("Re$appKey", "")
                                        if (appText.isNullOrEmpty()) appText = SettingsStore.getInstance(container.context).getString(appKey, container.context.getString(R.string.func_name) + iconKey)
                                        // CJK characters count as two columns; the label is cut after 12 columns
                                        var len = 0
                                        var bits = 0
                                        for (c in appText.toCharArray()) {
                                            bits += if (c in '\u4e00'..'\u9fbb') 2 else 1
                                            len++
                                            if (bits > 12) break
                                        }
                                        if (len != appText.length) appText = appText.substring(0, len) + "..."
                                        FloatWindowManager.sideKey = appText
                                        val appIndex = 0
                                        // The icon is looked up from the appimg, app and app…Pkg
                                        // entries stored under the same number as the label.
                                        val imgObj = SettingsStore.getInstance(container.context).getInt(appIndex, "appimg${Integer.toString(iconKey)}")
                                        val compName = SettingsStore.getInstance(container.context).getString("app${Integer.toString(iconKey)}", "")
                                        val pkgName = SettingsStore.getInstance(container.context).getString("app${iconKey}Pkg", "")
                                        val icon = PanelUtils.loadItemIcon(imgObj, container.context, compName, pkgName)
                                        // The icon may be a resource id, a Bitmap or a Drawable,
                                        // and any other type leaves the view unchanged. If setting
                                        // it throws, the undefine drawable is shown instead. A
                                        // null icon leaves whatever the inflated layout shows.
                                        if (icon != null) {
                                            try {
                                                when (icon) {
                                                    is Int -> iconView.setImageResource(icon)
                                                    is Bitmap -> iconView.setImageBitmap(icon)
                                                    is Drawable -> iconView.setImageDrawable(icon)
                                                }
                                            } catch (e: Exception) { iconView.setImageResource(R.drawable.undefine) }
                                        }
                                        // The icon pops in from 15% to full size over 300ms with
                                        // the container's decelerate interpolator.
                                        val pulse = ScaleAnimation(0.15f, 1.0f, 0.15f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                                        pulse.duration = 300L
                                        pulse.interpolator = container.interpolator
                                        pulse.setAnimationListener(AnimationStepListener(container, 1))
                                        container.imageView.startAnimation(pulse)
                                        // barWindow is stored before the window is added, so the
                                        // next near item on a later move does not build a second
                                        // launcher window.
                                        FloatWindowManager.barWindow = container

                                        // The window parameters are created once and reused for
                                        // every later launcher window. Their size is four fifths
                                        // of FloatMenuView's dimensions, truncated: for example,
                                        // 250x250 gives 200x200.
                                        if (FloatWindowManager.menuParams == null) {
                                            FloatWindowManager.menuParams = android.view.WindowManager.LayoutParams()
                                            FloatWindowManager.menuParams.type = FloatWindowManager.getWindowType()
                                            FloatWindowManager.menuParams.format = 1
                                            FloatWindowManager.menuParams.flags = FloatWindowManager.getWindowFlags()
                                            FloatWindowManager.applySystemUiFlags(FloatWindowManager.menuParams)
                                            FloatWindowManager.menuParams.gravity = 51
                                            FloatWindowManager.menuParams.width = FloatMenuView.viewWidth * 4 / 5
                                            FloatWindowManager.menuParams.height = FloatMenuView.viewHeight * 4 / 5
                                        }
                                        val dm = ctx.resources.displayMetrics
                                        val screenPoint = FloatWindowManager.screenPoint
                                        // The window is offset from screenPoint by density
                                        // multiplied by 6 or 5.5 horizontally, and by 6 or 2.5
                                        // vertically, with the result truncated. For example, at
                                        // density 3 the x offset is 18 when aligned left and 16
                                        // otherwise, and the y offset is 18 when aligned bottom
                                        // and 7 otherwise.
                                        FloatWindowManager.menuParams.x = screenPoint.x + (if (AppContext.alignLeft) (dm.density * 6.0f).toDouble() else dm.density * 5.5).toInt()
                                        FloatWindowManager.menuParams.y = screenPoint.y + (if (AppContext.alignBottom) (dm.density * 6.0f).toDouble() else dm.density * 2.5).toInt()
                                        FloatWindowManager.barWindow.setParams(FloatWindowManager.menuParams)
                                        wm.addView(FloatWindowManager.barWindow, FloatWindowManager.menuParams)
                                    }
                                } else {
                                    // A far item grows back to full scale and alpha over 350ms.
                                    // This runs only when its buttonSpans entry is 1, and each
                                    // such item also starts the launcher window's shrink
                                    // animation.
                                    anim.duration = 350L
                                    anim.setAnimationListener(ItemStateListener(cw, i))
                                    anim.addAnimation(ScaleAnimation(0.65f, 1.0f, 0.65f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
                                    anim.addAnimation(AlphaAnimation(0.5f, 1.0f))
                                    anim.interpolator = cw.showInterpolator
                                    if (cw.buttonSpans[i] == 1) {
                                        child.startAnimation(anim)
                                        val bw = FloatWindowManager.barWindow
                                        bw?.startShrinkAnimation(cw.context)
                                    }
                                }
                            }
                        }

                        // The button position is converted back by removing the unusedIconSize and
                        // unusedMargin insets, taking account of the alignment.
                        val snapX = if (AppContext.alignLeft) buttonView.left + FloatComposerView.unusedIconSize
                                     else buttonView.right - FloatComposerView.unusedIconSize - cw.buttonWidthPx
                        val snapY = if (AppContext.alignBottom) buttonView.top - FloatComposerView.unusedMargin
                                     else buttonView.bottom + FloatComposerView.unusedMargin - cw.buttonHeightPx
                        // Moves of less than 43dp on both axes from the saved position are not
                        // saved. This avoids storing a new position for small jitters.
                        if (abs(snapX - AppContext.savedX) < ScreenUtils.dpToPx(43.0f)
                            && abs(snapY - AppContext.savedY) < ScreenUtils.dpToPx(43.0f)) return true
                        // In the bar layouts, x is pinned, so only y is saved.
                        if (FloatComposerView.layoutKind != R.layout.bottom && FloatComposerView.layoutKind != R.layout.horizontal
                            && FloatComposerView.layoutKind != R.layout.centerhorizontal) AppContext.savedX = snapX
                        AppContext.savedY = snapY
                        AppContext.atDefaultPosition = false
                        FloatMenuView.edgeHidden = true
                    }
                    MotionEvent.ACTION_UP -> {
                        // v is dereferenced with !!, so an UP event without a view throws here.
                        // The view's scale and alpha are reset in case a move changed them.
                        if (v!!.scaleX < 1.0f) { v.scaleX = 1.0f; v.scaleY = 1.0f }
                        FloatComposerView.busy = false
                        if (v.alpha < 1.0f) v.alpha = 1.0f
                        val bw = FloatWindowManager.barWindow
                        bw?.startShrinkAnimation(cw.context)
                        // A centre of 0 means no move stored a position, since the clamp above
                        // cannot produce 0. In that case, or while the float window holder is
                        // active, a plain toggle replaces any settle animation.
                        if (cw.lastState == 0 || cw.lastIndex == 0 || FloatWindowHolder.getInstance().isActive) { cw.toggleComposer(); return true }
                        // The button is treated as being at its resting x when its x equals
                        // unusedIconSize plus half its width, or when it sits at the right limit.
                        // Only then is y animated back, over 250ms, to unusedMargin plus half its
                        // height. Otherwise x is animated back over 175ms.
                        val atRight = FloatComposerView.unusedIconSize + cw.buttonWidthPx / 2 == cw.lastIndex ||
                                       cw.lastIndex >= cw.expandedRadiusPx - cw.buttonWidthPx / 2
                        if (atRight) {
                            val anim = ValueAnimator.ofInt(cw.lastState, FloatComposerView.unusedMargin + cw.buttonHeightPx / 2)
                            anim.duration = 250L
                            anim.addUpdateListener(ViewPositionUpdater(cw, v, 1))
                            anim.start()
                        } else {
                            val anim = ValueAnimator.ofInt(cw.lastIndex, FloatComposerView.unusedIconSize + cw.buttonWidthPx / 2)
                            anim.duration = 175L
                            anim.addUpdateListener(ViewPositionUpdater(cw, v, 0))
                            if (FloatComposerView.unusedIconSize + cw.buttonWidthPx / 2 != cw.lastIndex) anim.start()
                        }
                        val prefs = SettingsStore.getInstance(cw.context)
                        val autoRun = prefs.getBoolean("slideopenswitch", false)
                        // When the "slideopenswitch" preference is on and an item is pending, that
                        // item is opened on release.
                        if (cw.pendingClicks != 0 && autoRun) { cw.matchesFloatSetting(1); cw.handleAppClick(cw.pendingClicks, null) }
                        if (!FloatWindowHolder.getInstance().isActive) cw.toggleComposer()
                    }
                }
                true
            }
            // Records where the finger went down, since action 0 is ACTION_DOWN. Returning false
            // leaves the event to the web view itself.
            2 -> {
                val script = SimpleWebView.selectionScript
                val wv = target as SimpleWebView
                if (event.action == 0) { wv.pressX = event.x; wv.pressY = event.y }
                false
            }
            3 -> {
                val toolbar = target as WebToolBar
                // Only on ACTION_UP while the links adapter is in editing mode. A release outside
                // the back, refresh and share buttons ends editing.
                if (event.action == 1) {
                    val adapter = toolbar.linksAdapter
                    if (adapter != null && adapter.editing) {
                        val rawX = event.rawX
                        val rawY = event.rawY
                        val backBtn = toolbar.backButton
                        val refreshBtn = toolbar.container.findViewById<View>(R.id.web_refresh)
                        val shareBtn = toolbar.container.findViewById<View>(R.id.url_share)
                        if (!WebToolBar.isPointInView(backBtn, rawX, rawY) && !WebToolBar.isPointInView(refreshBtn, rawX, rawY) && !WebToolBar.isPointInView(shareBtn, rawX, rawY)) {
                            val list = toolbar.linksList
                            if (list != null && WebToolBar.isPointInView(list, rawX, rawY)) {
                                val loc = IntArray(2)
                                list.getLocationOnScreen(loc)
                                // The raw screen point is made local to the list so that
                                // findChildViewUnder can test it. A release on a list row returns
                                // before editing is turned off.
                                val localX = rawX - loc[0]
                                val localY = rawY - loc[1]
                                if (list.findChildViewUnder(localX, localY) != null) return false
                            }
                            adapter.setEditing(false)
                        }
                    }
                }
                false
            }
            // Handle drag that resizes a widget frame symmetrically around its centre. DOWN
            // returns true so that the later MOVE events are delivered here.
            4 -> {
                val layout = target as WidgetLayout
                val h = layout.holder
                val iconParams = (h.handleView as ImageView).layoutParams as FrameLayout.LayoutParams
                when (event.action) {
                    0 -> {
                        // The Point object is reused when one exists and created only on the first
                        // touch.
                        val lastTouch = h.lastTouch as Point?
                        if (lastTouch == null) h.lastTouch = Point(event.rawX.toInt(), event.rawY.toInt())
                        else lastTouch.set(event.rawX.toInt(), event.rawY.toInt())
                        return true
                    }
                    2 -> {
                        val lt = h.lastTouch as Point
                        var dx = event.rawX.toInt() - lt.x
                        var dy = event.rawY.toInt() - lt.y
                        val frameParams = (h.container as RelativeLayout).layoutParams as FrameLayout.LayoutParams
                        // Width and height change by twice the delta because the frame grows on
                        // both sides while its left and top margins move back by the delta. For
                        // example, width 300 with dx=10 becomes 320 and its left margin drops by
                        // 10.
                        var newW = dx * 2 + frameParams.width
                        var newH = dy * 2 + frameParams.height
                        // Resize only while the frame stays between the minimum and maximum size
                        if (newW < Math.min(layout.width, layout.height) || newH < Math.min(layout.width, layout.height)) {
                            // A move that would take either dimension below the smaller of the
                            // layout's width and height, or above the maximum minus handleSize, is
                            // dropped entirely. lastTouch is still updated below, so the motion
                            // made while blocked is discarded rather than saved up.
                            dx = 0; dy = 0
                        } else if (newW > layout.maxWidth - layout.handleSize || newH > layout.maxHeight - layout.handleSize) {
                            dx = 0; dy = 0
                        }
                        iconParams.leftMargin += dx
                        iconParams.topMargin += dy
                        (h.handleView as ImageView).layoutParams = iconParams
                        frameParams.leftMargin -= dx
                        frameParams.topMargin -= dy
                        frameParams.width += dx * 2
                        frameParams.height += dy * 2
                        // The new size is also written into the layout's config.
                        layout.config.width = frameParams.width
                        layout.config.height = frameParams.height
                        layout.updateViewLayout(h.container as RelativeLayout, frameParams)
                        val p = h.lastTouch as Point?
                        if (p == null) h.lastTouch = Point(event.rawX.toInt(), event.rawY.toInt())
                        else p.set(event.rawX.toInt(), event.rawY.toInt())
                        val center = h.lastCenter as Point?
                        if (center == null) {
                            val half = layout.handleSize / 2
                            // lastCenter tracks the centre of the handle, which is its margins
                            // plus half of handleSize.
                            h.lastCenter = Point(iconParams.leftMargin + half, half + iconParams.topMargin)
                        } else {
                            val half = layout.handleSize / 2
                            center.set(iconParams.leftMargin + half, half + iconParams.topMargin)
                        }
                    }
                }
                true
            }
            // A new gesture clears hostReady. Every event goes to the gesture detector first.
            5 -> {
                val vh = target as WidgetItemViewHolder
                if (event.actionMasked == 0) vh.hostReady = false
                vh.gestureDetector.onTouchEvent(event)
                val current = vh.item
                // The event is forwarded to the host view unless this item is the panel's pending
                // page or hostReady has been set again. TextUtils.equals treats two nulls as
                // equal.
                if (current == null || !TextUtils.equals((vh.adapter.panel as WidgetPanelLayout).pendingPage, current.instanceId)) {
                    if (!vh.hostReady && vh.hostView != null) {
                        // A copy is dispatched and then recycled in finally, so the copy is
                        // released even if dispatch throws. The original event is left for the
                        // caller.
                        val wrapper = MotionEvent.obtain(event)
                        try { vh.hostView.dispatchTouchEvent(wrapper) } finally { wrapper.recycle() }
                    }
                }
                true
            }
            6 -> {
                val ci = target as FloatControlBarWindow
                // Every event feeds the velocity helper and drag tracker before any action is
                // handled, so the velocities read on release include the last event.
                ci.velocityHelper.recordEvent(event.downTime, event.eventTime, event.actionMasked, event.rawX, event.rawY)
                ci.dragTracker.update(event.x, event.y, event.rawX, event.rawY, event.actionMasked)
                when (event.action) {
                    0 -> {
                        // Any edge animation still running on the bar or the panel is cancelled,
                        // so the finger takes over the bar's position.
                        ci.cancelEdgeAni()
                        val panel = ci.panelWindow
                        panel?.cancelEdgeAni()
                        (ci.mFloatView as ControlBarLayout).changeToTouchingBg()
                    }
                    1, 3 -> {
                        if (ci.panelWindow != null) {
                            // Fling to the nearer edge, taking the release velocity into account
                            val startCapsuleX = ScreenUtils.dpToPxRounded(321.0f)
                            val p = ci.mWindowParams
                            val x = p.x
                            val y = p.y
                            val helper = ci.velocityHelper
                            val velLimit = ScreenUtils.dpToPxRounded(200.0f)
                            val vx = helper.velocityX
                            val dampFactor = 900
                            val vy = helper.velocityY
                            // Projected offsets come from the release velocities with a factor of
                            // 900. finalX is 321dp when the projected x reaches 200dp, and 0
                            // otherwise. For example, at density 3 with x=500 and dx=150, 650≥600,
                            // so finalX=963.
                            val dx = helper.computeDelta(dampFactor, vx, dampFactor)
                            val dy = helper.computeDelta(dampFactor, vy, dampFactor)
                            helper.params.y = y + dy
                            val finalX = if (x + dx >= velLimit) startCapsuleX else 0
                            val clampedY = ci.clampY(ci.velocityHelper.params.y)
                            // isBack is set when the snap would move less than 100dp, when y is
                            // above the screen, or when the bar's bottom passes computeBarTop.
                            val isBack = if (abs(finalX - x) < ScreenUtils.dpToPxRounded(100.0f) || y < 0 || ci.mWindowParams.height + y > ci.computeBarTop()) true else false
                            ci.edgeAnimator = ValueAnimator.ofObject(
                                OvershootEvaluator(ci.overshootInterpolator, 900L),
                                PointF(x.toFloat(), y.toFloat()),
                                PointF(finalX.toFloat(), clampedY.toFloat())
                            )
                            // The bar overshoots toward the target edge over 900ms. The listeners
                            // receive finalX and isBack for positioning and for the end of the
                            // animation.
                            ci.edgeAnimator.duration = 900L
                            ci.edgeAnimator.addUpdateListener(ControlBarPositionListener(finalX, ci, isBack))
                            ci.edgeAnimator.addListener(ControlBarEndAdapter(finalX, ci, isBack))
                            ci.edgeAnimator.start()
                        }
                        val helper2 = ci.velocityHelper
                        // The tracker is released and the velocities zeroed on every UP or CANCEL,
                        // even without a panel, so the next gesture starts from zero.
                        helper2.tracker?.let { it.clear(); it.recycle(); helper2.tracker = null }
                        helper2.velocityX = 0.0f
                        helper2.velocityY = 0.0f
                    }
                    2 -> {
                        val mWP = ci.mWindowParams
                        // x follows the drag offset up to wWidth. Beyond that, the remaining
                        // screen width is compressed into the range up to wWidthMax. For example,
                        // on a 1080px screen at density 3, wWidth=960 and wWidthMax=1044. An adjX
                        // of 1000 gives 960+40*84/120=988.
                        val wWidth = Math.min(ScreenUtils.dpToPxRounded(320.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0f))
                        val wWidthMax = Math.min(ScreenUtils.dpToPxRounded(400.0f), ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(12.0f))
                        val adjX = (ci.dragTracker.currentX - ci.dragTracker.downX).toInt()
                        if (wWidthMax != wWidth && adjX > wWidth) {
                            val diff = adjX - wWidth
                            val diffMax = wWidthMax - wWidth
                            val diffAll = ScreenUtils.screenWidth - wWidth
                            mWP.x = diff * diffMax / diffAll + wWidth
                        } else mWP.x = Math.min(adjX, wWidth)
                        // y is the drag offset minus the status bar height, kept between 0 and the
                        // content height minus the window height.
                        val adjY = (ci.dragTracker.currentY - ci.dragTracker.downY - ScreenUtils.getStatusBarHeight()).toInt()
                        mWP.y = Math.min(ScreenUtils.getContentHeight() - ci.mWindowParams.height, Math.max(0, adjY))
                        ci.updateViewLayoutByWms()
                        val panel2 = ci.panelWindow
                        // The panel follows the raw, uncapped drag offset.
                        panel2?.updateViewPositionByControlBar((ci.dragTracker.currentX - ci.dragTracker.downX).toInt())
                    }
                }
                true
            }
            7 -> {
                val ci2 = target as FloatControlPanelWindow
                // A new gesture clears any drag state left from the previous one.
                if (event.actionMasked == 0) { ci2.dragging = false; ci2.dragStartTime = 0L }
                // While an external drag is active, MOVE continues it and UP or CANCEL ends it.
                // The final flag is true only for CANCEL.
                if (ci2.dragging && event.actionMasked != 0) {
                    when (event.actionMasked) {
                        1 -> ci2.endExternalDrag(ci2.dragStartTime, event.eventTime, event.rawX, event.rawY, false)
                        2 -> ci2.moveExternalDrag(ci2.dragStartTime, event.eventTime, event.rawX, event.rawY)
                        3 -> ci2.endExternalDrag(ci2.dragStartTime, event.eventTime, event.rawX, event.rawY, true)
                    }
                    return true
                }
                // Ignore a new gesture that starts within a second of the previous one
                if (event.action == 0) {
                    val nowTime = System.currentTimeMillis()
                    // startTime is shared through TalsaRexUtils, not kept per window. A rejected
                    // DOWN clears pendingReset, so the rest of that gesture is consumed by the
                    // else branch without effect.
                    if (nowTime - TalsaRexUtils.startTime <= 1000L) { ci2.pendingReset = false; return true }
                    TalsaRexUtils.startTime = nowTime
                    ci2.pendingReset = true
                } else if (!ci2.pendingReset) return true
                when (event.action) {
                    0 -> {
                        // The bar window is looked up only once and kept for later gestures.
                        if (ci2.barWindow == null) ci2.barWindow = FloatWindowManager.getWindow(FloatControlBarWindow::class.java) as FloatControlBarWindow?
                        ci2.cancelEdgeAni()
                        ci2.mFloatView.clearFocus()
                        ci2.barWindow?.cancelEdgeAni()
                        ci2.resetParamsWithOutInput()
                        ci2.velocityHelper.recordEvent(event.downTime, event.eventTime, event.actionMasked, event.rawX, event.rawY)
                        ci2.dragTracker.update(event.x, event.y, event.rawX, event.rawY, event.actionMasked)
                    }
                    1, 3 -> {
                        ci2.velocityHelper.recordEvent(event.downTime, event.eventTime, event.actionMasked, event.rawX, event.rawY)
                        // The final flag is true when the gesture was cancelled rather than
                        // released.
                        ci2.finishDrag(event.rawX, event.rawY, event.actionMasked == 3)
                    }
                    2 -> {
                        ci2.velocityHelper.recordEvent(event.downTime, event.eventTime, event.actionMasked, event.rawX, event.rawY)
                        ci2.dragTracker.update(event.x, event.y, event.rawX, event.rawY, event.actionMasked)
                        ci2.updateDragPosition()
                    }
                }
                true
            }
            8 -> {
                val frag = target as EffectSkinFragment
                // On ACTION_DOWN, the touched view is marked active in the registry only while the
                // fragment is visible to the user. Returning false lets the view handle the touch
                // as usual.
                if (event.actionMasked == 0 && frag.userVisible && v != null) EffectSkinRegistry.setActive(v, true)
                false
            }
            else -> {
                // Every kind outside 0 to 8 lands here. Events are forwarded only in LIVE mode
                // with a visible surface, and the surface's dispatch result decides whether the
                // event is consumed. Otherwise the event is not consumed.
                val layout = target as RemotePanelLayout
                if (layout.panelState == PanelMode.LIVE && layout.surfaceView.visibility == View.VISIBLE) {
                    layout.surfaceView.dispatchTouchEvent(event)
                } else false
            }
        }
    }
}
