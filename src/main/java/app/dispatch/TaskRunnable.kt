package app.dispatch

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.IBinder
import android.provider.ContactsContract
import android.util.Log
import android.util.LongSparseArray
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
/* Out of the build: imports of the library internals R8 merged in (kinds 3-6, 8, 12-16, 24, 26-28 below).
import androidx.appcompat.app.k0_2
import androidx.camera.lifecycle.g_2
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.compose.ui.platform.h0_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.d0_2
*/
import account.AccountListener
import account.AccountManager
import account.AccountSession
import app.assist.ActionUtils
/* Out of the build with kind 8 below.
import app.binder.ServiceBinderHolder
*/
/* Out of the build with kinds 12-16 and 26-28 below (CameraX internals).
import app.ui.MultiCallback
import app.camera.CameraRegistry
import app.camera.CameraStateListener
import app.camera.CameraStateTracker
import app.camera.CameraUnit
import app.camera.ConfigConverter
import app.camera.DefaultConfig
import app.camera.DeferrableSurface
import app.camera.MutableConfig
import app.capture.CameraSessionHolder
import app.capture.FrameAnalyzer
*/
import app.core.CallbackMessage
import app.core.LoadCallbackB
import app.core.TaskExecutor
import app.core.ValueProvider
import app.event.FuncManager
import app.event.PickResultHandler
import androidx.core.content.res.ResourcesCompat.FontCallback
/* Out of the build with kind 24 below.
import app.functional.SynchronizedLazy
*/
/* Out of the build with kinds 5, 16, 24 and 26-28 below (library internals).
import app.gl.GlRendererHolder
import app.gl.GlSurfaceCallback
import app.gl.GlSurfaceProvider
import app.gl.task.GlTask
import app.gl.util.GlUtils
import app.lifecycle.LifecycleBinder
import app.media.Binding
import app.pool.PoolConsumer
import app.provider.CameraProviderFuture
import app.state.ItemSnapshot
*/
import app.webtool.PopupChromeClient
import app.webtool.WebPageClient
/* Out of the build with kinds 24 and 27-28 below (CameraX).
import camera2.CaptureTask
import camera2.ImageAnalysisBuilder
import camera2.ImageReaderCallback
import camera2.OptionsBuilder
import camera2.PreviewBuilder
import camera2.SurfaceRequest
*/
import com.bumptech.glide.IntentAndLogHelpers
import com.talsarex.features.web.SimpleWebView
import com.talsarex.network.df.OkHttpClientManager
import com.talsarex.network.request.cloudbase.CloudBaseClient
import com.talsarex.ui.activity.EmptyActivity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

// Runs one of several small tasks, chosen by kind.
class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    /**
     * Each branch casts target and argument to the types its kind expects, so a mismatched pair
     * fails with ClassCastException. Any kind outside 0 to 28 falls through to the font callback
     * at the end.
     */
    override fun run() {
        if (kind == 0) {
            val host = target as SearchLayout
            val manager = host.context.getSystemService("input_method") as InputMethodManager?
            if (manager != null) {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. If the service is unavailable, the
                // request is dropped.
                manager.showSoftInput(argument as EditText?, 1)
            }
            return
        }
        if (kind == 1) {
            val host = target as SearchLayout
            val count = host.overlayState
            // A count already at zero is left alone, so extra calls never drive it negative. The
            // step runs once, on the 1 to 0 transition.
            if (count > 0) {
                host.overlayState = count - 1
                if (count - 1 == 0) {
                    (argument as SearchStepRunnable).run()
                }
            }
            return
        }
        if (kind == 2) {
            (target as View).post(argument as SearchStepRunnable?)
            return
        }
        /* Out of the build: activity, AppCompat, Compose and other library internals that R8 merged in;
         * nothing in the app creates kinds 3 to 6 (kind 3 calls ComponentActivity's private accessor,
         * kind 4 is AppCompatDelegate's serial executor, kind 5 only reads the camera holder of kind 24
         * and has no effect, kind 6 is Compose's accessibility delegate).
        if (kind == 3) {
            val activity = target as ComponentActivity
            val dispatcher = argument as OnBackPressedDispatcher
            ComponentActivity.`access$addObserverForBackInvoker`(activity, dispatcher)
            return
        }
        if (kind == 4) {
            val block = argument as Runnable
            val executor = target as k0_2
            // The finally block makes a() run even when the block throws.
            try {
                block.run()
            } finally {
                executor.a()
            }
            return
        }
        if (kind == 5) {
            val snapshot = HashSet<Any?>()
            val state = target as ItemSnapshot?
            if (state != null) {
                snapshot.addAll(state.items)
            }
            (argument as CameraSessionHolder).analyzerLazy as Binding
            return
        }
        if (kind == 6) {
            h0_2.a(target as AndroidComposeViewAccessibilityDelegateCompat, argument as LongSparseArray<*>)
            return
        }
        */
        if (kind == 7) {
            val provider = target as ValueProvider
            val callback = argument as LoadCallbackB
            try {
                val handler = TaskExecutor.mainHandler
                val message = handler.obtainMessage()
                // The value is computed on this thread, and the handler delivers the callback on
                // the main thread.
                message.obj = CallbackMessage(callback, provider.get2())
                handler.sendMessage(message)
            } catch (ignored: Exception) {
            }
            return
        }
        /* Out of the build: Shizuku's binder-holder internals that R8 merged in; only the Shizuku
         * library code (shizuku/aidl, itself out of the build) creates kind 8.
        if (kind == 8) {
            val holder = target as ServiceBinderHolder
            // Every registered connection receives the same binder, which may be null.
            for (connection in holder.connections as HashSet<ServiceConnection>) {
                connection.onServiceConnected(holder.componentName, argument as IBinder?)
            }
            return
        }
        */
        if (kind == 9) {
            OkHttpClientManager.notifySuccess(target as OkHttpClientManager.ResultCallback, argument as String)
            return
        }
        if (kind == 10) {
            CloudBaseClient.notifyFailure(target as CloudBaseClient.CloudBaseCallback, argument as Exception)
            return
        }
        if (kind == 11) {
            CloudBaseClient.notifySuccess(target as CloudBaseClient.CloudBaseCallback, argument as JSONObject)
            return
        }
        /* Out of the build: CameraX internals that R8 merged in (camera state, registry release,
         * DeferrableSurface termination, lifecycle binding); nothing in the app creates kinds 12 to 16.
        if (kind == 12) {
            (target as CameraUnit).getStateSource().getLiveData().removeObserver(argument as d0_2)
            return
        }
        if (kind == 13) {
            (target as CameraStateTracker).getLiveData().addListener(argument as CameraStateListener)
            return
        }
        if (kind == 14) {
            val registry = target as CameraRegistry
            val unit = argument as CameraUnit
            // Removing the unit and closing the subscription happen under one lock, so no other
            // holder can register in between.
            synchronized(registry.lock) {
                registry.holders.remove(unit)
                // Only the last unit's removal closes the subscription. The !! throws if the
                // registry empties while the subscription is already null.
                if (registry.holders.isEmpty()) {
                    registry.subscription!!.close(null)
                    registry.subscription = null
                    registry.session = null
                }
            }
            return
        }
        if (kind == 15) {
            val surface = target as DeferrableSurface
            val creationStack = argument as String?
            try {
                // This blocks until termination completes, then reports the decremented
                // outstanding count.
                surface.terminationFuture.get()
                surface.terminate(
                    DeferrableSurface.outstandingCount.decrementAndGet(),
                    DeferrableSurface.surfaceId.get(),
                    "Surface terminated"
                )
                return
            } catch (e: Exception) {
                IntentAndLogHelpers.logError("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + creationStack)
                // This branch always throws, so control never falls through to the next kind.
                synchronized(surface.lock) {
                    val message = String.format(
                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        surface, surface.closed, surface.useCount
                    )
                    throw IllegalArgumentException(message, e)
                }
            }
        }
        if (kind == 16) {
            LifecycleBinder.attach(target as LifecycleBinder, argument as c0_2)
            return
        }
        */
        if (kind == 17) {
            val task = target as Runnable
            val latch = argument as CountDownLatch
            // Counting down in finally releases waiters on the latch even if the task throws.
            try {
                task.run()
            } finally {
                latch.countDown()
            }
            return
        }
        if (kind == 18) {
            val task = target as Runnable
            val latch = argument as CountDownLatch
            // The latch is counted down in finally so a failing task cannot leave its waiter
            // blocked forever.
            try {
                task.run()
            } finally {
                latch.countDown()
            }
            return
        }
        if (kind == 19) {
            // Iteration over a CopyOnWriteArrayList sees a snapshot. Listeners added or removed
            // during dispatch do not affect this pass.
            for (listener in (target as AccountManager).listeners as CopyOnWriteArrayList<AccountListener>) {
                listener.onAccountError(argument as String)
            }
            return
        }
        if (kind == 20) {
            for (listener in (target as AccountManager).listeners as CopyOnWriteArrayList<AccountListener>) {
                listener.onAccountChanged(argument as AccountSession?)
            }
            return
        }
        if (kind == 21) {
            val webView = target as SimpleWebView
            val popup = webView.popupView
            val view = argument as WebView
            // The timeout destroys only the popup it was scheduled for. If a newer popup replaced
            // it, nothing happens.
            if (view === popup) {
                Log.i("SimpleWebView", "popup capture timed out")
                webView.destroyPopup(view)
            }
            return
        }
        if (kind == 22) {
            val client = target as PopupChromeClient
            (client.webView as SimpleWebView).destroyPopup(argument as WebView)
            return
        }
        if (kind == 23) {
            val client = target as WebPageClient
            (client.owner as SimpleWebView).destroyPopup(argument as WebView)
            return
        }
        /* Out of the build: the camera-trigger pipeline's CameraX bind step (ProcessCameraProvider,
         * ImageAnalysis and Preview built from CameraX's inlined builders). CameraX is not on the class
         * path, its holder (CameraSessionHolder, with the frame analyzer) is not in the tree, and
         * nothing in the app creates kind 24 (FloatBarListener, which stands for the holder, binds no
         * camera in this build).
        if (kind == 24) {
            val holder = target as CameraSessionHolder
            // get() blocks until the provider future completes.
            holder.cameraProvider = (argument as CameraProviderFuture).get() as g_2
            val optionsBuilder = OptionsBuilder(0)
            val config = MutableConfig(ConfigConverter.toImmutable(optionsBuilder.config))
            DefaultConfig.applyDefaults(config)
            val analysis = ImageAnalysisBuilder(config)
            val executor = (holder.executorLazy as SynchronizedLazy<*>).value
            analysis.setAnalyzer(
                executor as ExecutorService,
                (holder.analyzerLazy as SynchronizedLazy<*>).value as FrameAnalyzer
            )
            // Analysis and preview must be set before bind(), which uses them.
            holder.analysis = analysis
            holder.preview = PreviewBuilder(1).build()
            holder.bind()
            return
        }
        */
        if (kind == 25) {
            val manager = target as FuncManager
            val uri = ContactsContract.Contacts.CONTENT_URI
            val intent = Intent("android.intent.action.PICK", uri)
            val context = manager.context
            val applicationContext = context.applicationContext
            val requester = argument as Context
            ActionUtils.startActivitySafely(
                context,
                EmptyActivity.createResultIntent(applicationContext, intent, PickResultHandler(manager, requester, 0), false)
            )
            return
        }
        /* Out of the build: CameraX GL surface-processor internals that R8 merged in; nothing in the
         * app creates kinds 26 to 28.
        if (kind == 26) {
            val renderer = target as GlRendererHolder
            val executor = renderer.executor
            val provider = argument as GlSurfaceProvider
            val surface = provider.provide(executor, GlTask(1, renderer, provider))
            renderer.state.setSurface(surface)
            // The surface is kept per provider, so a later provider replaces the entry for its own
            // key only.
            renderer.surfaces.put(provider, surface)
            return
        }
        if (kind == 27) {
            val renderer = target as GlRendererHolder
            renderer.frameCount++
            val state = renderer.state
            GlUtils.setEnabled(state.program, true)
            GlUtils.checkGlError(state.textureTarget)
            val texture = SurfaceTexture(state.textureName)
            val request = argument as SurfaceRequest
            val size = request.size
            // The buffer size must be set before the Surface wraps the texture, so frames match
            // the requested size.
            texture.setDefaultBufferSize(size.width, size.height)
            val surface = Surface(texture)
            val listener = MultiCallback(3, renderer, request)
            val executor = renderer.executor
            // Registering the callback and reading the options share the lock, so options set
            // concurrently are not missed.
            val options = synchronized(request.lock) {
                request.multiCallback = listener
                request.callbackExecutor = executor
                request.options
            }
            // Options already present are applied at once. Otherwise nothing is scheduled here.
            if (options != null) {
                executor.execute(CaptureTask(listener, options, 0))
            }
            request.provideSurface(surface, executor, GlSurfaceCallback(renderer, request, texture, surface))
            // The frame listener is attached only after the surface has been handed over.
            texture.setOnFrameAvailableListener(renderer, renderer.frameHandler)
            return
        }
        if (kind == 28) {
            val provider = target as GlSurfaceProvider
            ((argument as AtomicReference<*>).get() as PoolConsumer).accept(ImageReaderCallback(provider))
            return
        }
        */
        (target as FontCallback).onFontRetrieved(argument as Typeface)
    }
}
