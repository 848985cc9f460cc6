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
/* Out of the build: imports used only by the branches kept out of the build below.
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.view.MotionEvent
import binding.BindSpec
import bridge.CallbackHolder
import camera.CaptureCallbackAdapter
import camera.StateCallbackAdapter
import com.talsarex.cardwidget.host.CardWidgetHost
import com.talsarex.ui.activity.IntentShortcutPickerActivity
import contract.SyncResult
import events.EventDispatcher
import events.Payload
import events.Report
import resolver.Resolved
import resolver.Resolver
import values.ValueReceiver
import views.ViewBinder
import java.io.Serializable
*/

/**
 * One Runnable for many targets, chosen by kind (the app builds kinds 2, 3, 5, 8, 15 and 16). target is
 * the target, intArg an int argument and objArg the object argument. Each branch casts these to its own
 * types.
 */
class UiTaskRunnable : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val intArg: Int

    @JvmField
    val objArg: Any?

    constructor(target: Any?, intArg: Int, objArg: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.intArg = intArg
        this.objArg = objArg
    }

    /**
     * Holds the same fields as the other constructor, with intArg and objArg swapped in the parameter list
     * so either order can be passed.
     */
    constructor(target: Any?, objArg: Any?, intArg: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.objArg = objArg
        this.intArg = intArg
    }

    override fun run() {
        val params = target
        val position = intArg
        val obj = objArg
        when (this.kind) {
            /* Out of the build: ActivityResultRegistry internals that R8 merged in (the real androidx.activity runs them); nothing in the app creates kind 0 or 1.
            0 -> {
                val params = params as p_2
                val x = (obj as SyncResult).value
                // A request code with no registered key is dropped without any effect.
                val fVar = params.keyByRequestCode[position]
                if (fVar != null) {
                    val dVar = params.callbackByKey[fVar]
                    // With no callback attached, the result is parked in parsedPendingResults
                    // under its key and its pending entry is removed.
                    if ((dVar?.callback) == null) {
                        val gVar = params.pendingResults
                        gVar.remove(fVar)
                        params.parsedPendingResults.put(fVar, x)
                    } else {
                        val cVar = dVar!!.callback!!
                        val hVar = params.launchedKeys
                        // The callback fires only if the key was still in launchedKeys. Removing
                        // it makes a repeated result for the same key do nothing.
                        if (hVar.remove(fVar)) {
                            cVar.onResult(x)
                        }
                    }
                }
            }

            1 -> {
                val params = params as p_2
                val e = obj as IntentSender.SendIntentException
                // A failure to send the intent is delivered as a result with code 0, and the
                // exception travels in the extra.
                params.dispatchResult(position, 0, Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e))
            }
            */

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
                // Example: obj's bottom at 900 with intArg = 700 gives dy = 200. If params' bottom is
                // at 1000, top = 800 and params is lifted by 800 px.
                val dy = (iArr[1] + obj.height) - position
                val top = (iArr2[1] + params.height) - dy
                // The view only ever moves up. A non-positive result leaves it at rest.
                if (top > 0) {
                    params.translationY = (-top).toFloat()
                }
            }

            /* Out of the build: calls CardWidgetHost.handleTouch, which does not exist; nothing in the app creates kind 4.
            4 -> {
                val params = target as CardWidgetHost
                val position = position
                val obj = obj as MotionEvent
                CardWidgetHost.handleTouch(params, position, obj)
            }
            */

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

            /* Out of the build: kind 6 relays to types not in the tree (CallbackHolder, ValueReceiver); kind 7 reads IntentShortcutPickerActivity members it does not have (its list loads through ScrollToPositionRunnable); nothing in the app creates kind 6 or 7.
            6 -> {
                val receiver = (params as CallbackHolder).callback as ValueReceiver
                receiver.receive(position, obj as Serializable)
            }

            7 -> {
                val params = params as IntentShortcutPickerActivity
                val position = position
                // intArg carries the load generation. A result from an older load is discarded so it
                // cannot overwrite a newer list.
                if (!params.isFinishing && position == params.loadGeneration) {
                    params.loading = false
                    params.shortcuts.clear()
                    val obj = obj as List<*>
                    params.shortcuts.addAll(obj)
                    params.applyFilter(params.searchField.text.toString())
                    // An empty list shows the empty message. Otherwise a prompt appears only while
                    // no target is selected.
                    if (obj.isEmpty()) {
                        params.statusText.setText(R.string.intent_shortcut_empty)
                    } else if (params.selectedTarget == null) {
                        params.statusText.setText(R.string.intent_shortcut_select_target)
                    }
                }
            }
            */

            8 -> {
                val drawer = params as SettingsDrawerController
                val incoming = drawer.outgoingView
                // Slides the content (objArg) out to the left by intArg px while the embedded settings page
                // comes in from the right.
                if (incoming != null) {
                    SettingsDrawerController.animatePair(obj as View, incoming, position, true, null)
                }
            }

            /* Out of the build: event, camera-callback, resolver and view-binder relays on library types not in the tree, merged in by R8; nothing in the app creates kinds 9 to 14.
            9 -> {
                val obj = obj as Payload
                val params = params as EventDispatcher
                val position = position
                params.dispatchPayload(position, obj)
            }

            10 -> {
                val obj = obj as Report
                val params = params as EventDispatcher
                val position = position
                params.dispatchReport(position, obj)
            }

            11 -> {
                val params = params as CaptureCallbackAdapter
                val position = position
                (params.callback as CameraCaptureSession.CaptureCallback).onCaptureSequenceAborted(obj as CameraCaptureSession, position)
            }

            12 -> {
                val params = params as StateCallbackAdapter
                val position = position
                (params.callback as CameraDevice.StateCallback).onError(obj as CameraDevice, position)
            }

            13 -> {
                val params = params as Resolver
                val position = position
                val obj = obj as Resolved
                params.onResolved(obj, position)
            }

            14 -> {
                ViewBinder.bind(target as View, position, obj as BindSpec)
            }
            */

            15 -> {
                val animator = (params as IntroAnimatorListener).fragment
                // intArg is the run's state. A pulse from an older run does not reset a view that a
                // newer run holds.
                if (position == animator.pendingState) {
                    val view2 = animator.ctaView
                    if (view2 != null) {
                        // The view scales back to 1 over 320 ms using the interpolator passed in
                        // objArg.
                        view2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(320L).setInterpolator(obj as PathInterpolator).start()
                    }
                }
            }

            else -> {
                // This branch runs for every kind not listed above, including values over 15.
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
