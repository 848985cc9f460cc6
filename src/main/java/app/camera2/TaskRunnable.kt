package app.camera2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.assist.ActionUtils
import app.assist.PanelUtils
import app.bigbang.CaptureState
import app.bigbang.CaptureTask
import app.callback2.PanelTransitionTask
import app.callback2.SettingsDrawerController
import app.callback2.SettingsPanel
import app.event.EventBus
import app.event.EventType
import app.privacy.MainFlowStep
import app.privacy.StartupBusiness
import app.remote.panel.PackageUtils
import app.remote.panel.RemotePanelLayout
import com.ralderel.talsarex.bigbang.BigBangApi
import com.talsarex.data.bean.PanelType

/**
 * One Runnable for many small tasks. kind picks the branch, and target and argument are cast to
 * that branch's types. A mismatch throws ClassCastException when the task runs.
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    /**
     * Kind 3: start the intent from the given context.
     */
    constructor(
        context: Context,
        intent: Intent,
    ) : this(3, intent, context)

    // Kinds 0, 4-6, 10-16, 18 and 20-24 and the default branch are out of the build: R8 merged
    // CameraX, GL preview, Glide and other library internals (and an old accessibility service) into
    // this dispatcher; CameraX is not a dependency and nothing in the app posts those kinds.
    override fun run() {
        when (kind) {
            /* kind 0: out of the build (see the note above run)
            0 -> {
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerFactory.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // The delay is 0..999 plus 5000, so the post fires after 5000 to 5999 ms.
                val delay = Random().nextInt(maxOf(1000, 1))
                handler.postDelayed(
                    n_2(
                        argument as Context,
                        3
                    ), (delay + 5000).toLong()
                )
            }
            */

            1 -> {
                // Cleared before any callback, so a throwing callback cannot leave a capture
                // marked as in progress.
                CaptureState.captureInProgress = false
                val bitmap = target as Bitmap?
                val callback = argument as BigBangApi.ScreenshotCallback
                // A null or recycled bitmap is reported as a failure.
                if (bitmap != null && !bitmap.isRecycled) {
                    try {
                        // If the copy returns null, the original bitmap is handed over.
                        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                        callback.onCaptured(copy ?: bitmap)
                    } catch (e: Exception) {
                        callback.onFailed()
                    }
                } else {
                    callback.onFailed()
                }
            }

            // Posted so CaptureTask runs on the view's thread after the current message. Kind 9
            // does the same.
            2 ->
                (target as View).post(argument as CaptureTask)

            3 ->
                ActionUtils.startActivitySafely(
                    argument as Context,
                    target as Intent,
                )

            /* kind 4: out of the build (see the note above run)
            4 -> {
                val holder = target as PreviewRendererHolder
                holder.frame++
                val config = argument as SurfaceConfig
                val settings = holder.settings

                // The EGL context must be current before a SurfaceTexture is built on a texture
                // id.
                GlUtils.attach(settings.eglDisplay, true)
                GlUtils.check(settings.eglContext)
                val front = config.front
                val texture = SurfaceTexture(
                    if (front)
                        settings.frontTextureId
                    else
                        settings.backTextureId
                )
                val size = config.size
                // The buffer size is set before the Surface is handed to configure, so frames
                // arrive at config.size.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val svc = FrameCallbackHolder(
                    holder,
                    texture,
                    surface
                )

                config.configure(
                    surface,
                    holder.cameraConfig,
                    svc
                )
                // Only the back texture gets a frame listener, run on holder.handler. The front
                // texture is only stored.
                if (front) {
                    holder.frontTexture = texture
                } else {
                    holder.backTexture = texture
                    texture.setOnFrameAvailableListener(
                        holder,
                        holder.handler
                    )
                }
            }
            */

            /* kind 5: out of the build (see the note above run)
            5 -> {
                val holder = target as PreviewRendererHolder
                val context = holder.cameraConfig
                val request = argument as RequestHolder
                val surface = request.create(
                    context,
                    SurfaceCallback(
                        2,
                        holder,
                        request,
                    )
                )
                holder.settings.setOutput(surface)
                // Kept by request so each request's output surface can be looked up later.
                holder.surfaces.put(request, surface)
            }
            */

            /* kind 6: out of the build (see the note above run)
            6 -> {
                val service = target as AitoServiceOld
                // A null handler makes the gesture callback run on the main thread.
                service.dispatchGesture(
                    argument as GestureDescription,
                    GestureCallback(service),
                    null
                )
                // Cleared as soon as the gesture is dispatched, not when it completes.
                service.gesturePending = false
                service.refresh()
            }
            */

            7 -> {
                val panel = target as SettingsPanel
                EventBus.getInstance()
                    .publish(EventType.HomePanelChange, true)
                panel.currentPanelText.setText(
                    PanelUtils.buildPanelTitle(
                        panel.activity,
                        (argument as PanelType).name
                    )
                )
            }

            8 -> {
                val controller = target as SettingsDrawerController
                val compose = argument as ComposeView
                SettingsDrawerController.recomposeIfCompose(compose)
                controller.shellView?.let { parent ->
                    if (parent is ViewGroup) {
                        parent.removeView(compose)
                    }
                }
                // Drawer state is reset and the compose view detached before the next transition
                // phase is posted.
                controller.closingFull = false
                controller.state = 2
                controller.fullSlot.visibility = View.GONE
                controller.fullSlot.translationX = 0f
                controller.sidebarSlot.translationX = 0f
                controller.setDrawerPosition(true, false)
                controller.contentController?.refreshAvatar()
                controller.bringSlotToFront()
                // Posted, not called, so phase 8 runs after the changes above.
                controller.sidebarSlot.post(
                    PanelTransitionTask(controller, 8)
                )
            }

            9 ->
                (target as View).post(argument as CaptureTask)

            /* kind 10: out of the build (see the note above run)
            10 -> {
                val source = target as FrameSource
                // The timestamp is read when this task runs, not when it was queued.
                val timestamp = source.currentTimestamp()
                val action = CalcErrorState.wrap(TimestampAction(source, timestamp))
                TaskScheduler.submit(action, argument as TaskHolder)
            }
            */

            /* kind 11: out of the build (see the note above run)
            11 -> {
                val holder = target as CaptureCallbackHolder
                // Matches are collected first and removed afterward. Removing from the HashSet
                // while iterating over it would throw ConcurrentModificationException.
                val remove = HashSet<CaptureListener>()
                val set = holder.listeners as HashSet<CaptureListener>
                for (listener in set) {
                    if (listener.matches(argument as TotalCaptureResult)) {
                        remove.add(listener)
                    }
                }
                if (remove.isNotEmpty()) {
                    set.removeAll(remove)
                }
            }
            */

            /* kind 12: out of the build (see the note above run)
            12 ->
                (target as SessionStore).attach(argument as SessionState)
            */

            /* kind 13: out of the build (see the note above run)
            13 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            */

            /* kind 14: out of the build (see the note above run)
            14 -> {
                val state = target as StateOwner
                val name = argument as String
                state.log("Use case $name INACTIVE", null)
                val map = state.useCaseTracker.useCases as LinkedHashMap<String, UseCaseState>
                // Unknown names are ignored, but state is still refreshed.
                if (map.containsKey(name)) {
                    val useCaseState = map[name] as UseCaseState
                    useCaseState.active = false
                    // A retained use case stays in the map, only marked inactive.
                    if (!useCaseState.retained) {
                        map.remove(name)
                    }
                }
                state.refreshState()
            }
            */

            /* kind 15: out of the build (see the note above run)
            15 -> {
                val listener = target as FloatBarListener
                val holder = argument as TaskHolder
                try {
                    // Only CameraListException is caught. Listener and holder receive the same
                    // list or the same error.
                    val cameraIdList = (listener.cameraManager as CameraManagerWrapper).cameraIdList()
                    val items = cameraIdList.map { id ->
                        CameraIdentifier(
                            arrayListOf(id),
                            null
                        )
                    }
                    Log.d(
                        "Camera2PresenceSrc",
                        "[FetchData] Refreshed camera list: " + items.joinToString()
                    )
                    listener.update(
                        cameraList = items,
                        error = null
                    )
                    holder.deliver(items)
                } catch (e: CameraListException) {
                    Log.e("Camera2PresenceSrc",
                        "[FetchData] Failed to get camera list for refresh.",
                        e
                    )
                    val effectView = EffectView(cause = e)
                    listener.update(
                        cameraList = null,
                        error = effectView
                    )
                    holder.deliverError(effectView)
                }
            }
            */

            /* kind 16: out of the build (see the note above run)
            16 -> {
                val animator = target as ViewAnimator
                animator.reset()
                val metadata = argument as ImageHolder
                (metadata.flag as AtomicBoolean).set(false)
                (metadata.writer as ImageWriter?)?.let { writer ->
                    writer.close()
                }
            }
            */

            17 -> {
                val business = target as StartupBusiness
                business.handler.post(argument as MainFlowStep)
            }

            /* kind 18: out of the build (see the note above run)
            18 -> {
                val connection = target as RemoteConnection
                val command = argument as Command
                try {
                    // Send failures are swallowed, so a failed command is simply dropped.
                    connection.transmit(command)
                } catch (e: Exception) {
                }
            }
            */

            19 -> {
                val cn = target as RemotePanelLayout
                val mContext = cn.mContext
                PackageUtils.openPackage(mContext, argument as String)
            }

            /* kind 20: out of the build (see the note above run)
            20 -> {
                val image = argument as ImageReader
                val capturer = (target as ImageAvailableListener).capturer
                try {
                    // acquireLatestImage drops older queued frames and may return null.
                    capturer.handleImage(image.acquireLatestImage())
                } catch (e: Exception) {
                    Log.i(
                        capturer.tag,
                        capturer.logPrefix + "截图出现异常：" + e.toString()
                    )
                } finally {
                    // One-shot capture. Reader, display, listener and projection are torn down
                    // whether handling succeeded or not.
                    image.close()
                    capturer.virtualDisplay?.release()
                    image.setOnImageAvailableListener(null, null)
                    capturer.projection?.stop()
                }
            }
            */

            /* kind 21: out of the build (see the note above run)
            21 -> {
                val fragment = target as r_2
                (argument as CallbackRegistry).bind(fragment)
            }
            */

            /* kind 22: out of the build (see the note above run)
            22 -> {
                val initializer = target as CameraInitializer
                val holder = argument as TaskHolder
                val cache = initializer.cacheHolder
                val sessionStore = cache.cacheStore
                // All four collections and total are reset under one lock, so no reader sees them
                // half cleared.
                synchronized(sessionStore.lock) {
                    sessionStore.images.clear()
                    sessionStore.thumbnails.clear()
                    sessionStore.pending.clear()
                    sessionStore.recent.clear()
                    sessionStore.total = 0
                }
                cache.worker.cancel()
                if (initializer.thread != null) {
                    val executor = initializer.executor
                    if (executor is ShutdownExecutor) {
                        synchronized(executor.lock) {
                            // Shutdown runs at most once, checked under the executor's lock.
                            if (!executor.service.isShutdown) {
                                executor.service.shutdown()
                            }
                        }
                    }
                    initializer.thread!!.quit()
                }
                // Completion is signalled with null even when there was no thread to stop.
                holder.deliver(null)
            }
            */

            /* kind 23: out of the build (see the note above run)
            23 -> {
                val animator = target as ViewAnimator
                animator.reset()
                (argument as ViewAnimator?)?.reset()
            }
            */

            /* kind 24: out of the build (see the note above run)
            24 -> {
                val lifecycle = target as Lifecycle
                (argument as CallbackRegistry).bind(lifecycle)
            }
            */

            /* kind else: out of the build (see the note above run)
            else -> {
                // Any kind not listed above lands here. The texture is detached from the GL
                // context before its Surface is made.
                val texture = SurfaceTexture(0)
                val size = (argument as SurfaceConfig).size
                texture.setDefaultBufferSize(size.width, size.height)
                texture.detachFromGLContext()
                val surface = Surface(texture)
                argument.configure(
                    surface,
                    f_2.k(),
                    SurfaceCallback(0, surface, texture)
                )
            }
            */

        }
    }
}
