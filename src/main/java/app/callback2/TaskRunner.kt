package app.callback2

import android.hardware.camera2.CameraDevice
import android.util.Log
import android.view.View
import app.assist.ActionUtils
import app.floatmenu.DelayedTask
import app.launcher.AppListManager
import app.panda.EffectSkinRegistry
import app.panda.FlashView
import app.skin.EffectSkinFragment
import app.evtavan.TvRemoteView
import app.ui.settings.FloatSettingsPage
import callbacks.PendingCallback
import camera2.CameraSession
import camera2.UpdateScheduler
/* Out of the build with kind 8: import cameracompat.AvailabilityCallbackDispatcher */
import cameraimpl.CameraStateCallback
import cameraimpl.CaptureSessionBase
import cameraimpl.CaptureSessionFuture
/* Out of the build with kind 11: import capture.CompletionHolder */
import com.talsarex.ui.activity.StartActivity
import deferred.DeferredAction
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.math.max
import kotlin.math.min
import app.wire.AcceleratorConfig
import app.wire.Contact2
import app.wire.Metrics
import remoteprotocol.RemoteSession
import app.wire.Request2
import app.wire.Wrapper
import util.SearchFilter

/**
 * Runs one of several unrelated actions chosen by kind, and target must have the type that kind
 * casts it to, or run throws ClassCastException. Any kind outside 0..17, negative ones included,
 * falls through to the app list load.
 */
class TaskRunner(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val settingsPanel: SettingsPanel = target as SettingsPanel
                settingsPanel.refreshAvatar()
            }
            1 -> {
                val wr: WeakReference<*> = StartActivity.activityRef
                val activity: StartActivity = target as StartActivity
                activity.finishIfNeeded()
            }
            2 -> {
                val cameraDevice: CameraDevice = target as CameraDevice
                cameraDevice.close()
            }
            3 -> {
                val task = target as androidx.fragment.app.CameraReopenTask
                // Nothing is reopened once task.cancelled is set.
                if (!task.cancelled) {
                    val zoomMode: CameraStateCallback = task.stateCallback as CameraStateCallback
                    // Checks that the camera state is 7 or 8 before it is reopened.
                    val isZoomMode: Boolean = zoomMode.camera.state == 8 || zoomMode.camera.state == 7
                    SearchFilter.check(isZoomMode, null)

                    val flash: CameraStateCallback = task.stateCallback as CameraStateCallback
                    if (flash.shouldForceOpen()) {
                        flash.camera.forceOpenCamera(true)
                    } else {
                        flash.camera.openCamera(true)
                    }
                }
            }
            4 -> {
                val future: CaptureSessionFuture = target as CaptureSessionFuture
                synchronized(future.lock) {
                    if (future.pendingItems.isNotEmpty()) {
                        try {
                            future.dispatch(future.pendingItems)
                        } finally {
                            // Cleared in finally, still under the lock, so a dispatch that throws
                            // drops these items rather than resending them next time.
                            future.pendingItems.clear()
                        }
                    }
                }
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val sessions: LinkedHashSet<CaptureSessionBase> = target as LinkedHashSet<CaptureSessionBase>
                for (s in sessions) {
                    s.finish(s)
                }
            }
            6 -> {
                val obj = target as DeferredAction
                DeferredAction.execute(obj)
            }
            7 -> {
                val fragment: EffectSkinFragment = target as EffectSkinFragment
                val sv = fragment.scrollView
                // Previews are hidden and none are measured when the fragment is not user-visible,
                // has no scroll view, or has no previews.
                if (!fragment.userVisible || sv == null || fragment.previewViews.isEmpty()) {
                    fragment.hidePreviews()
                    return
                }
                // Both positions are window coordinates, so the scroll view and each child share
                // one origin.
                sv.getLocationInWindow(fragment.location)
                val svTop = fragment.location[1]
                val svBottom = svTop + sv.height
                for (item in fragment.previewViews) {
                    val child = item as View
                    child.getLocationInWindow(fragment.windowLocation)
                    val top = fragment.windowLocation[1]
                    val bottom = top + child.height
                    // For example, svTop 100, svBottom 500 and a child at 400 with height 300 give
                    // overlap 100, a local visible range of 0..100 and a ratio of 300 / 300 = 1,
                    // so it is active.
                    val overlap = max(0, min(bottom, svBottom) - max(top, svTop))
                    val localVisTop = max(0, svTop - top)
                    val localVisBottom = min(child.height, svBottom - top)
                    val skins = EffectSkinRegistry.skins
                    if (child is FlashView) {
                        child.setVisibleRange(localVisTop, localVisBottom)
                    }
                    // A preview counts as visible once at least a third of it lies inside the scroll view
                    EffectSkinRegistry.setActive(child, child.height > 0 && overlap * 3 / child.height >= 1)
                }
            }
/* Out of the build: CameraX camera-manager internals that R8 merged in; nothing in the app creates kind 8.
            8 -> {
                val dispatcher: AvailabilityCallbackDispatcher = target as AvailabilityCallbackDispatcher
                dispatcher.callback.onCameraAccessPrioritiesChanged()
            }
            */
            9 -> {
                val view: TvRemoteView = target as TvRemoteView
                if (view.isAttachedToWindow) {
                    ActionUtils.showUnlockDialog(view.mContext)
                }
            }
            10 -> {
                val t: DelayedTask = target as DelayedTask
                val fragment: FloatSettingsPage = t.owner as FloatSettingsPage
                // Failures here are ignored so the scale timer below is still cancelled.
                try {
                    fragment.applyDefaultScale()
                } catch (e: Exception) {
                }
                val timer: Timer? = fragment.scaleTimer
                if (timer != null) {
                    timer.cancel()
                    fragment.scaleTimer = null
                }
            }
/* Out of the build: CameraX future-completer internals that R8 merged in; nothing in the app creates kind 11.
            11 -> {
                val holder: CompletionHolder = target as CompletionHolder
                // The completer is cleared after it is set, so running this again completes
                // nothing.
                holder.completer?.let {
                    it.set(null)
                    holder.completer = null
                }
            }
            */
            12 -> {
                val callback: PendingCallback = target as PendingCallback
                callback.invoke()
            }
            13 -> {
                val daemon: PendingCallback = target as PendingCallback
                daemon.invoke()
            }
            14 -> {
                val client: RemoteSession = target as RemoteSession
                try {
                    while (client.running.get() && client.readerThread?.isInterrupted != true) {
                        val msg: AcceleratorConfig = client.readMessage()
                        if (msg.hasQuantization()) {
                            val state: Wrapper = msg.quantization
                            if (state.hasHeader()) {
                                state.header?.let {
                                    val substituted: Contact2 = it
                                    substituted.prepare()
                                    client.listener?.onValue(substituted.id, substituted.getValue())
                                }
                            }
                        }
                        if (msg.hasMemory()) {
                            val req: Request2 = msg.memory
                            if (req.hasAddress()) {
                                req.address
                            }
                            if (req.hasContact()) {
                                req.contact?.let {
                                    val substituted: Contact2 = it
                                    substituted.prepare()
                                    client.listener?.onValue(substituted.id, substituted.getValue())
                                }
                            }
                        }
                        if (msg.hasExtra()) {
                            msg.extra
                            msg.extra
                        }
                        if (msg.hasTuning()) {
                            val rv: Metrics = msg.tuning
                            Log.i("RemoteSession", "Volume: ${rv.batchSize}/${rv.priority} muted=${rv.enabled}")
                        }
                    }
                } catch (e: Exception) {
                    // Errors are logged only while the session is still meant to run.
                    if (client.running.get()) {
                        // A null or blank message falls back to the exception's simple class name,
                        // such as "IOException".
                        val summary = e.message?.takeIf { it.trim().isNotEmpty() } ?: e.javaClass.simpleName
                        Log.e("RemoteSession", "Message reader error: $summary")
                    }
                } finally {
                    // getAndSet lets only the path that turns running from true to false report
                    // the disconnect, so onDisconnected fires at most once.
                    val shouldNotify: Boolean = client.running.getAndSet(false)
                    // The connection is closed however the loop ended, including after an
                    // exception.
                    client.close()
                    if (shouldNotify) client.listener?.onDisconnected()
                    client.readerThread = null
                }
                Log.i("RemoteSession", "Message reader thread exiting")
            }
            15 -> {
                // This sets the priority of the current thread, and it stays set after the
                // runnable returns. Negative values are favoured over the default of 0.
                android.os.Process.setThreadPriority(-3)
                val runnable: Runnable = target as Runnable
                runnable.run()
            }
            16 -> {
                val device: UpdateScheduler = target as UpdateScheduler
                synchronized(device.lock) {
                    // The slot is cleared first so that a later schedule can start a new round.
                    device.scheduled = null
                    val session = device.pending
                    if (session != null) {
                        // Pending is emptied before submit so the same session is never submitted
                        // twice.
                        device.pending = null
                        device.submit(session)
                    }
                }
            }
            17 -> {
                val session: CameraSession = target as CameraSession
                session.update()
            }
            else -> {
                val loader: AppListManager = target as AppListManager
                try {
                    // Any Throwable from the load is ignored.
                    loader.loadApps(true)
                } catch (e: Throwable) {
                }
            }
        }
    }

}
