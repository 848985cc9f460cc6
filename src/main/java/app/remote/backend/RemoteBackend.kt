/*
 * Holds four untyped slots, also reached as callback, appContext, irManager and profile, and fills
 * them differently per constructor or setup, so one class serves many unrelated jobs: sending TV
 * remote commands through the consumer IR emitter, running a per-dimension vector animation spec,
 * managing a disk and a memory image cache, animating rolling character columns, smoothing strokes
 * into quadratic curves, wrapping action modes, walking markdown nodes into a span builder,
 * updating ViewPager2 page accessibility actions, tracking weakly held active resources and
 * loading emoji metadata into a trie. Most instance methods cast the slots to the types their job
 * expects, so an instance only supports the methods that match how its slots were filled; the
 * others fail on the cast. State is shared only through the four slots and the companion's
 * singleton, and several methods reuse a slot as a lazily created output buffer or as a lock.
 */
package app.remote.backend

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.hardware.ConsumerIrManager
import android.os.StatFs
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.core.internal.view.SupportMenu
import androidx.core.internal.view.SupportMenuItem
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2
import com.ralderel.talsarex.R
import com.talsarex.features.tvremote.TvRemoteProtocol
import com.talsarex.ui.view.diy.SwitchButton
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.abs
import app.evtavan.RemoteCallback
import app.evtavan.RemoteConnection
import app.evtavan.Command
import app.ui.anim.OnSwitchChangedListener
import kotlin.NoWhenBranchMatchedException as UnexpectedEnumException
import app.prefs2.SettingsStore
import app.prefs.BlurSupport
import app.actionmode.ActionModeCallback
import androidx.appcompat.view.ActionMode as ActionModeCompat
import app.actionmode.ActionModeWrapper
import app.arraymap.CompactArrayMap
import app.camera.CameraRepository
import app.camera.SurfaceOutput
import app.checks.Checks
import app.components.FlingDecaySpec
import app.components.IndexedCallback
import app.coordinator.CameraCoordinator
import app.defaults.DefaultValues
import app.diskcache.DiskCache
import app.engine.EngineResource
import spans.RenderPropsMap as RenderProps
import app.engine.ResourceKey
import app.engine.ResourceListener
import app.engine.ResourceWeakReference
/* Out of the build with the Compose fling-decay internals below: import app.fling.FlingSpline */
/* Out of the build with the CameraX internals below: import app.futures.FutureUtils */
import app.image.BitmapDecoder
import app.image.ImageSize
import app.image.MemoryCache
import app.image.MemoryCacheKey
import app.imageconfig.ImageCacheConfig
import app.imagesource.ImageSource
import infrared.IrSignal
import app.irprofile.IrProfile as IrState
import tvconfig.SessionListener as ListenerEntry
import app.listeners.ListenerHub
import app.markdown.NodeVisitor
import app.markdown.SpanBuilder
import app.mathutil.Interpolation
import app.metadata.EmojiMetadataTable
import app.node.MarkdownNode
import app.pipeline.OutputPipeline
import app.processing.KeyHashing
import app.processing.SurfaceNode
import app.processing.SurfaceRunnable
import remoteprotocol.KeyDirection as RemoteDirection
import app.remotemessage.RemoteKeyCode
import remoteprotocol.RemoteKeyInject
import remoteprotocol.RemoteMessage
import remoteprotocol.RemoteSession
import app.render.RenderConfig
import spans.SpanFactory
import app.stroke.StrokePoint
import app.support.DecodeOptions
import app.threading.Threads
import app.ticker.ColumnMetrics
import app.ticker.RollingColumn
import app.launcher.AppListManager
/* Out of the build with the CameraX internals below: import app.usecase.UseCaseConfigFactory */
import app.vectoranim.AnimVector
import app.vectoranim.FiniteVectorSpec
import app.vectoranim.FloatSpec
import app.vectoranim.FloatSpecs
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.NetworkStateTracker
import androidx.work.impl.constraints.trackers.StorageNotLowTracker
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat as AccessibilityActionItem

class RemoteBackend : RemoteConnection, FiniteVectorSpec, ActionModeCallback, OnSwitchChangedListener {
    /**
     * First of the four raw slots; each is typed Any? so that every role can store its own object
     * here, and the meaning of a slot depends entirely on which constructor or setter filled it.
     */
    @JvmField
    var holder: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var lock: Any? = null

    @JvmField
    var state: Any? = null

    // The names this class's own code uses for the same four slots.
    var callback: Any?
        get() = holder
        set(value) {
            holder = value
        }

    var appContext: Any?
        get() = context
        set(value) {
            context = value
        }

    var irManager: Any?
        get() = lock
        set(value) {
            lock = value
        }

    var profile: Any?
        get() = state
        set(value) {
            state = value
        }

    /**
     * IR remote setup: callback receives connect results, the application context is used for
     * error strings, and the emitter service and the profile looked up from profileId are kept for
     * transmit.
     */
    constructor(
        context: Context,
        profileId: String,
        callback: RemoteCallback
    ) {
        this.callback = callback
        @Suppress("UNUSED_VARIABLE")
        val protocol = TvRemoteProtocol.AUTO
        // Storing the application context rather than the given one keeps the instance from
        // holding the caller's context for as long as the backend lives.
        val applicationContext = context.applicationContext
        appContext = applicationContext
        // The safe cast leaves the slot null when the service is missing or of another type, which
        // connect and transmit then report as an unavailable emitter.
        irManager = applicationContext.getSystemService(Context.CONSUMER_IR_SERVICE) as? ConsumerIrManager
        // A null result here is the unknown-profile case that connect reports and that transmit
        // turns into an exception.
        profile = IrState.fromId(profileId)
    }

    /**
     * The latency comes from the profile's timing when it has one; otherwise a fixed value is
     * picked depending on whether a profile exists at all.
     */
    override fun getLatency(): Long {
        val profile = profile as IrState?
        val offset = profile?.timing?.latencyMs
        // Example: a profile whose timing gives 40 returns 40, a profile without a timing latency
        // returns 55, and no profile returns 108.
        return when {
            offset != null -> offset
            profile != null -> 55
            else -> 108
        }
    }

    /**
     * No link is opened here; the callback only learns whether a profile and a working emitter
     * exist, with the profile checked first, so a missing profile is reported even when the
     * emitter is also missing.
     */
    override fun connect() {
        val callback = callback as RemoteCallback
        val profile = profile as IrState?
        val manager = irManager as ConsumerIrManager?
        when {
            profile == null -> {
                callback.onError((appContext as Context).getString(R.string.tv_remote_ir_profile_unknown))
            }
            manager == null || !manager.hasIrEmitter() -> {
                callback.onError((appContext as Context).getString(R.string.tv_remote_ir_emitter_unavailable))
            }
            else -> {
                callback.onSuccess()
            }
        }
    }
    /**
     * Reports false on every call, whatever connect reported, since nothing here keeps a
     * connection state.
     */
    override fun isConnected(): Boolean = false
    override fun disconnect() = Unit

    /**
     * Runs on the caller's thread and blocks it for the sum of the gaps between frames, since it
     * sleeps between emissions.
     */
    override fun transmit(command: Command) {
        // Unlike transmitRaw, which returns quietly, a missing profile or emitter here throws
        // IllegalStateException carrying a localized message.
        val profile = profile as IrState?
            ?: throw IllegalStateException((appContext as Context).getString(R.string.tv_remote_ir_profile_invalid))
        val manager = (irManager as ConsumerIrManager?)?.takeIf { it.hasIrEmitter() }
            ?: throw IllegalStateException((appContext as Context).getString(R.string.tv_remote_ir_emitter_unavailable))
        // A command the profile does not map yields no frames; that is logged as a warning and
        // nothing is sent, without an exception.
        val frames = profile.framesFor(command)
        if (frames.isEmpty()) {
            Log.w(TAG, "unsupported profile=${profile.id} command=$command")
            return
        }
        // The emitter's ranges are read once and reused for every frame of the command.
        val supportedFrequencyRanges = carrierRanges(manager)
        // Each frame may ask for its own carrier, so the device frequency is chosen per frame.
        frames.forEachIndexed { index, frame ->
            val deviceFrequency = pickCarrierFrequency(frame.frequencyHz, supportedFrequencyRanges)
            Log.i(
                TAG,
                "transmit profile=${profile.id} command=$command frame=${index + 1}/${frames.size} frequency=$deviceFrequency"
            )
            // The frame pattern is passed unchanged; only the carrier is adjusted to what the
            // emitter supports.
            manager.transmit(deviceFrequency, frame.pattern)
            // No sleep follows the last frame: with three frames the thread sleeps after the first
            // and the second only, so the call returns right after the final emission.
            if (index < frames.lastIndex) Thread.sleep(frame.gapAfterMs)
        }
    }

    override fun transmitConfig(command: Command) {
        transmit(command)
    }

    /**
     * Sends only the first frame of the command and returns without any error or log when there is
     * no profile, no emitter, or no frame.
     */
    override fun transmitRaw(command: Command) {
        val profile = profile as IrState? ?: return
        val manager = (irManager as ConsumerIrManager?)?.takeIf { it.hasIrEmitter() } ?: return
        val rawSignal = profile.framesFor(command).firstOrNull()?.let { frame ->
            // some profiles send a fixed pattern instead of the frame's own one
            val pattern = when (profile.ordinal) {
                // Ordinals listed first keep the frame's own pattern, the second list swaps in the
                // fixed pattern, and an ordinal in neither list throws the aliased
                // NoWhenBranchMatchedException.
                0, 4, 6, 11, 12 -> frame.pattern
                1, 2, 3, 5, 7, 8, 9, 10, 13 -> intArrayOf(9000, 2250, 560)
                else -> throw UnexpectedEnumException()
            }
            // The gap is derived from whichever pattern was chosen, not from the frame.
            val gap = profile.timing.gapFor(pattern)
            IrSignal(frame.frequencyHz, gap, pattern)
        } ?: return
        val supportedFrequencyRanges = carrierRanges(manager)
        // As in transmit, the carrier is moved to the nearest supported bound when the emitter
        // does not cover it.
        manager.transmit(
            pickCarrierFrequency(rawSignal.frequencyHz, supportedFrequencyRanges),
            rawSignal.pattern
        )
    }

    /**
     * Does nothing; actions are not sent through this backend.
     */
    override fun transmitAction(command: Command) {
    }

    /**
     * Text input is refused with UnsupportedOperationException, so callers must not route text to
     * this backend.
     */
    override fun sendText(text: String) {
        throw UnsupportedOperationException("This TV does not accept a pairing code")
    }

    companion object {
        private const val TAG = "ConsumerIrBackend"

        /**
         * Shared instance built by getInstance; it stays null until the first call.
         */
        @JvmField
        var instance: RemoteBackend? = null

        /**
         * Synchronized so that two threads racing on the first call build only one instance. Only
         * the first call's context and executor are used; later calls get the same instance
         * whatever they pass.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, taskExecutor: TaskExecutor): RemoteBackend {
            // The four slots receive the battery charging, battery not low, network state and
            // storage not low trackers, each bound to the application context and the given
            // executor.
            if (instance == null) {
                val backend = RemoteBackend()
                val applicationContext = context.applicationContext
                backend.callback = BatteryChargingTracker(applicationContext, taskExecutor)
                backend.appContext = BatteryNotLowTracker(applicationContext, taskExecutor)
                backend.irManager = NetworkStateTracker(applicationContext, taskExecutor)
                backend.profile = StorageNotLowTracker(applicationContext, taskExecutor)
                instance = backend
            }
            return instance!!
        }

        /**
         * Averages in double and converts back, so midpoint(1f, 2f) returns 1.5f; addPoint uses it
         * to place each curve's end halfway between two raw points.
         */
        @JvmStatic
        fun midpoint(first: Float, second: Float): Float {
            return ((first + second) / 2.0).toFloat()
        }

        /**
         * The profile slot must hold an ArrayList of ListenerEntry; the list itself is the lock,
         * so adding or removing listeners under the same monitor cannot interleave with this loop,
         * and each listener gets onError in list order.
         */
        @JvmStatic
        fun notifyError(backend: RemoteBackend, message: String) {
            synchronized(backend.profile as ArrayList<*>) {
                val listeners = backend.profile as ArrayList<*>
                for (i in 0 until listeners.size) {
                    val entry = listeners[i] as ListenerEntry
                    entry.onError(message)
                }
            }
        }

        /**
         * Holds the same lock and walks the same list as notifyError; each element is still cast,
         * so a non-ListenerEntry element throws here too.
         */
        @JvmStatic
        fun notifyText(backend: RemoteBackend, text: String) {
            synchronized(backend.profile as ArrayList<*>) {
                val listeners = backend.profile as ArrayList<*>
                for (i in 0 until listeners.size) {
                    // the listeners ignore text updates
                    listeners[i] as ListenerEntry
                }
            }
        }

        /**
         * Each supported range becomes an inclusive IntRange from its minimum to its maximum
         * frequency.
         */
        @JvmStatic
        fun carrierRanges(manager: ConsumerIrManager): List<IntRange> {
            // A throwing or null carrier query yields an empty list, which makes
            // pickCarrierFrequency keep the wanted frequency unchanged.
            val ranges = runCatching { manager.carrierFrequencies }.getOrNull() ?: return emptyList()
            return ArrayList<IntRange>(ranges.size).apply {
                ranges.mapTo(this) { IntRange(it.minFrequency, it.maxFrequency) }
            }
        }

        /**
         * The wanted carrier when the emitter supports it or reports no ranges, else the nearest
         * supported bound.
         */
        @JvmStatic
        fun pickCarrierFrequency(wanted: Int, ranges: List<IntRange>): Int {
            // Example: 36000 with ranges 30000..40000 returns 36000 at once, as does any value
            // when the list is empty.
            if (ranges.isEmpty() || ranges.any { wanted in it }) return wanted
            // Example: 38000 with ranges 30000..33000 and 36000..37000 checks the bounds 30000,
            // 33000, 36000 and 37000 and returns 37000; on a tie, minBy keeps the bound that comes
            // first.
            return ranges.flatMap { listOf(it.first, it.last) }.minBy { abs(it - wanted) }
        }

        /**
         * Tries the file stream first and the byte array only when there is no stream; with
         * neither it returns null.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeBitmap(source: ImageSource, options: DecodeOptions?): Bitmap? {
            // The stream path decodes from the stream's file descriptor, sampled to the requested
            // size, or to ImageSize.DEFAULT when options carry no size, only when options are
            // given.
            val stream = source.stream as FileInputStream?
            if (stream != null) {
                if (options != null) {
                    val fd = stream.fd
                    val size = options.size as ImageSize?
                    return BitmapDecoder.decodeSampled(fd, size ?: ImageSize.DEFAULT, options.config as Bitmap.Config?)
                }
                return BitmapDecoder.decode(stream.fd)
            }
            // Unlike the stream path, byte decoding catches and logs any throwable and then
            // returns null instead of propagating it.
            val bytes = source.bytes as ByteArray?
            var bitmap: Bitmap? = null
            if (bytes != null) {
                if (options != null) {
                    // Without a requested size, ImageSize.DEFAULT drives the sample size.
                    val size = options.size as ImageSize? ?: ImageSize.DEFAULT
                    val config = options.config as Bitmap.Config?
                    synchronized(BitmapDecoder.lock) {
                        // first pass only reads the bounds to pick the sample size
                        val decodeOptions = BitmapFactory.Options()
                        // With inJustDecodeBounds set, the first decode only fills in the image
                        // dimensions, which calculateInSampleSize needs before any pixels are
                        // allocated.
                        decodeOptions.inJustDecodeBounds = true
                        decodeOptions.inPurgeable = true
                        decodeOptions.inInputShareable = true
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
                        // The sample size is worked out from the bounds just read and the target
                        // width and height; the flag is then cleared so the second decode produces
                        // pixels.
                        decodeOptions.inSampleSize = BitmapDecoder.calculateInSampleSize(decodeOptions, size.width, size.height)
                        decodeOptions.inJustDecodeBounds = false
                        if (config != null) {
                            decodeOptions.inPreferredConfig = config
                        }
                        // Both passes run under BitmapDecoder.lock, so byte-array decodes through
                        // this path never overlap one another.
                        try {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
                        } catch (e: Throwable) {
                            com.bumptech.glide.LazyAndLogHelpers.logError(e.message, e)
                        }
                    }
                } else {
                    // Without options the bytes are decoded once at full size with the default
                    // config.
                    synchronized(BitmapDecoder.lock) {
                        val decodeOptions = BitmapFactory.Options()
                        decodeOptions.inPurgeable = true
                        decodeOptions.inInputShareable = true
                        try {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
                        } catch (e: Throwable) {
                            com.bumptech.glide.LazyAndLogHelpers.logError(e.message, e)
                        }
                    }
                }
                // Null here means the decode failed or threw; the failure has already been logged.
                return bitmap
            }
            // Reached when the source offers neither a stream nor bytes.
            return null
        }
    }

    /**
     * A null profile slot is taken as no label to fill, and the method returns without reading the
     * setting.
     */
    fun startLoading() {
        if ((profile as TextView?) == null) {
            return
        }
        val context = appContext as Context
        // The flag defaults to false, so the normal mode label shows until the setting is stored
        // as true.
        val s = SettingsStore.getInstance(context).getBoolean("search_default_t9_mode", false)
        val mode = if (s) R.string.search_mode_t9 else R.string.search_mode_normal

        (profile as TextView).setText(context.getString(mode))
    }


    /**
     * Handles three switches by id, the image search switch, the floating window switch and the
     * sort switch, and ignores any other; the context slot must be non-null for every handled id.
     */
    override fun onCheckedChanged(switchButton: SwitchButton, checked: Boolean) {
        val switchId = switchButton.id
        val context = appContext as Context?

        // 【子场景 1】图搜开关
        if (switchId == R.id.circle_search_slipswitch) {
            // 1. 弹出提示
            if (checked) {
                Toast.makeText(
                    context,
                    context!!.getString(R.string.circle_search_img_open),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context,
                    context!!.getString(R.string.circle_search_img_close),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The store takes the value first and then the key under which it is saved.
            SettingsStore.getInstance(context!!).let { store ->
                store.put(checked, "circlesearchimgswitch")
            }
            return
        }

        // 【子场景 2】浮窗开关
        if (switchId == R.id.search_floatswitch) {
            // 弹出提示
            val toastText = if (checked) {
                context!!.resources.getString(R.string.floatwindow_opened)
            } else {
                context!!.resources.getString(R.string.floatwindow_closed)
            }
            BlurSupport.showToast(context!!, toastText)

            SettingsStore.getInstance(context!!).let { store ->
                store.put(checked, "search_floatswitch")
            }
            return
        }

        // 【子场景 3】排序开关
        if (switchId == R.id.search_sort_witch) {
            // Turning sorting on needs usage access, so the setting is stored as true only once
            // access is granted.
            if (checked) {
                val hasPermission = AppListManager.getInstance(context!!).hasUsageAccess()

                // Access can only be requested from an Activity; with any other context the switch
                // simply falls back to off.
                if (!hasPermission && context is Activity) {
                    AppListManager.getInstance(context).requestUsageAccess(context)
                }

                // The switch kept in the irManager slot is then set to the permission result, so
                // it shows off when access was missing even though the user turned it on.
                if (hasPermission) {
                    SettingsStore.getInstance(context!!).let { store ->
                        store.put(true, "search_sortswitch")
                    }
                }

                (irManager as SwitchButton).setCheckedStateUI(hasPermission)


            } else {
                SettingsStore.getInstance(context!!).let { store ->
                    store.put(false, "search_sortswitch")
                }
            }
            return
        }
    }

    /**
     * Adapts a compat action mode to the framework ActionMode.Callback held in callback, wrapping
     * both the mode and the menu first.
     */
    fun onCreateActionMode(mode: ActionModeCompat, menu: Menu): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = profile as CompactArrayMap
        // Menu wrappers are cached in the profile map, keyed by the original menu, so repeated
        // calls for the same menu hand the callback the same wrapper.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(appContext as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return (callback as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Unlike menus, item wrappers are not cached; each click builds a fresh one around the item.
     */
    fun onActionItemClicked(mode: ActionModeCompat, item: MenuItem): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val itemWrapper = MenuItemWrapperICS(appContext as Context, item as SupportMenuItem)
        return (callback as ActionMode.Callback).onActionItemClicked(wrapper, itemWrapper)
    }

    /**
     * Looks up the wrapper by identity with the given mode in the irManager list, so one mode maps
     * to one wrapper for as long as it stays in the list.
     */
    fun getActionModeWrapper(mode: ActionModeCompat): ActionModeWrapper {
        @Suppress("UNCHECKED_CAST")
        val wrappers = irManager as ArrayList<Any?>
        val size = wrappers.size
        // The search is linear over the list; null entries are skipped.
        for (i in 0 until size) {
            val wrapper = wrappers[i] as ActionModeWrapper?
            if (wrapper != null && wrapper.actionMode === mode) {
                return wrapper
            }
        }
        // When no wrapper matches, a new one is created and appended, so the next call for the
        // same mode finds it.
        val wrapper = ActionModeWrapper(appContext as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Delegates each dimension to the float spec at the same index in callback and writes the
     * results into one output vector.
     */
    override fun valueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // The output vector is created once from the first initialValue and kept in appContext;
        // every later call overwrites and returns that same instance.
        if (appContext == null) {
            appContext = initialValue.newVector()
        }
        val valueVector = appContext as AnimVector
        // The loop runs over the buffer's size, fixed by the first call, so a larger vector passed
        // later only has its first entries computed.
        for (i in 0 until valueVector.size()) {
            (appContext as AnimVector).set(
                (callback as FloatSpecs).get(i).valueFromNanos(
                    playTimeNanos,
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                ),
                i
            )
        }
        return appContext as AnimVector
    }

    /**
     * Same scheme as valueFromNanos, but the reused output buffer lives in irManager and is
     * created from initialVelocity.
     */
    override fun velocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        if (irManager == null) {
            irManager = initialVelocity.newVector()
        }
        val velocityVector = irManager as AnimVector
        for (i in 0 until velocityVector.size()) {
            (irManager as AnimVector).set(
                (callback as FloatSpecs).get(i).velocityFromNanos(
                    playTimeNanos,
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                ),
                i
            )
        }
        return irManager as AnimVector
    }

    /**
     * Same scheme again, with the reused buffer kept in profile; each dimension's end velocity is
     * computed without a play time.
     */
    override fun endVelocity(
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        if (profile == null) {
            profile = initialVelocity.newVector()
        }
        val endVelocityVector = profile as AnimVector
        for (i in 0 until endVelocityVector.size()) {
            (profile as AnimVector).set(
                (callback as FloatSpecs).get(i).endVelocity(
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                ),
                i
            )
        }
        return profile as AnimVector
    }

    /**
     * The animation lasts as long as its slowest dimension: per-dimension durations of 200 ms and
     * 350 ms give 350 ms, and a zero-length vector gives 0.
     */
    override fun durationNanos(
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector
    ): Long {
        var maxDuration = 0L
        // This loop uses the size of initialValue, not a stored buffer.
        for (index in 0 until initialValue.size()) {
            maxDuration = Math.max(
                maxDuration,
                (callback as FloatSpecs).get(index).durationNanos(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index)
                )
            )
        }
        return maxDuration
    }

    /* Out of the build: Compose fling-decay internals (AndroidFlingDecaySpec) that R8 merged in; nothing in the app calls decayVelocityFromNanos.
    fun decayVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        initialVelocity: AnimVector
    ): AnimVector {
        // This shares the irManager buffer with velocityFromNanos, so both hand back the same
        // vector instance.
        if (irManager == null) {
            irManager = initialValue.newVector()
        }
        val velocityVector = irManager as AnimVector
        for (i in 0 until velocityVector.size()) {
            val velocity = initialVelocity.get(i)
            val decaySpec = callback as FlingDecaySpec
            // Integer division drops sub-millisecond time: 16,666,666 ns becomes 16 ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (decaySpec.flingCalculator as androidx.dynamicanimation.animation.FlingCalculator).flingInfo(velocity)
            val duration = flingInfo.duration
            // The elapsed fraction of the fling is fed to the spline, and a zero duration is
            // treated as already finished (1.0).
            val motion = FlingSpline.deriveMotion(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f)
            (irManager as AnimVector).set(
                Math.signum(flingInfo.initialVelocity) * motion.velocityCoefficient * flingInfo.distance / duration * 1000.0f,
                i
            )
        }
        return irManager as AnimVector
    }
    */

    fun flushDiskCache() {
        // irManager serves as the lock for all disk cache methods here and must be non-null, or
        // the !! throws before anything runs.
        synchronized(irManager!!) {
            val cache = callback as DiskCache?
            if (cache != null) {
                try {
                    // Also locks the cache object itself while it checks it is open, trims it and
                    // flushes the journal; any failure is logged and not rethrown.
                    synchronized(cache) {
                        cache.checkNotClosed()
                        cache.trimToSize()
                        cache.journalWriter.flush()
                    }
                } catch (e: Throwable) {
                    com.bumptech.glide.LazyAndLogHelpers.logError(e.message, e)
                }
            }
        }
    }

    /**
     * Opens a cache only when there is none or the current one is closed, so calling it on an open
     * cache does nothing.
     */
    fun openDiskCache() {
        synchronized(irManager!!) {
            profile as ImageCacheConfig
            val cache = callback as DiskCache?
            if (cache == null || cache.isClosed()) {
                val file = File((profile as ImageCacheConfig).diskCacheDir)
                // When the directory neither exists nor can be created, no cache is opened and the
                // slot keeps its previous value.
                if (file.exists() || file.mkdirs()) {
                    // Free space is the block size times the available blocks; a failing StatFs
                    // gives -1.
                    val available: Long = try {
                        val fs = StatFs(file.path)
                        fs.blockSize.toLong() * fs.availableBlocks
                    } catch (e: Throwable) {
                        com.bumptech.glide.LazyAndLogHelpers.logError(e.message, e)
                        -1L
                    }
                    profile as ImageCacheConfig
                    // The cache size is capped at 52,428,800 bytes.
                    val maxSize = 52428800L
                    // Example: 30,000,000 free bytes give a 30,000,000-byte cache, and 100,000,000
                    // give the cap; a failed StatFs passes -1 on as the size.
                    val cacheSize = if (available > maxSize) maxSize else available
                    try {
                        // The open cache replaces whatever the callback slot held before.
                        callback = DiskCache.open(file, cacheSize)
                        profile as ImageCacheConfig
                        Log.d(
                            com.bumptech.glide.LazyAndLogHelpers.callerTag(Thread.currentThread().stackTrace[4]),
                            "create disk cache success"
                        )
                    } catch (e: Throwable) {
                        // A failed open leaves the slot null, so later disk cache calls skip their
                        // work.
                        callback = null
                        com.bumptech.glide.LazyAndLogHelpers.logError("create disk cache error", e)
                    }
                }
            }
        }
    }

    /**
     * Wipes the current cache and then opens a fresh one; the reopen happens even when no open
     * cache was there to clear.
     */
    fun clearDiskCache() {
        synchronized(irManager!!) {
            val cache = callback as DiskCache?
            if (cache != null && !cache.isClosed()) {
                try {
                    val current = callback as DiskCache
                    // The cache is closed before its directory contents are deleted; failures at
                    // any step are logged.
                    com.bumptech.glide.CloseAndForegroundHelpers.closeQuietly(current)
                    // Only the contents are deleted; the directory itself stays, so the reopen
                    // below can reuse it.
                    DiskCache.deleteContents(current.directory)
                    (callback as DiskCache).close()
                } catch (e: Throwable) {
                    com.bumptech.glide.LazyAndLogHelpers.logError(e.message, e)
                }
                // The slot is cleared even when closing or deleting failed, so openDiskCache
                // creates a new cache.
                callback = null
            }
        }
        // Runs after the lock is released; openDiskCache takes the same lock itself.
        openDiskCache()
    }

    /**
     * Removes an entry by the hashed form of key; an absent or closed cache means nothing happens.
     */
    fun removeFromDiskCache(key: String) {
        synchronized(irManager!!) {
            val cache = callback as DiskCache?
            if (cache != null && !cache.isClosed()) {
                try {
                    val current = callback as DiskCache
                    // A null key generator throws here, which the catch logs, so no entry is
                    // removed in that case.
                    current.keyGenerator!!
                    // The key is hashed the same way the cache stores it, so raw keys must not be
                    // passed to remove directly.
                    current.remove(KeyHashing.hash(key))
                } catch (e: Throwable) {
                    com.bumptech.glide.LazyAndLogHelpers.logError(e.message, e)
                }
            }
        }
    }

    /**
     * Stores a bitmap in the memory cache in appContext; a null key, a null bitmap or a missing
     * memory cache makes it a no-op.
     */
    fun putBitmap(key: String?, options: DecodeOptions?, bitmap: Bitmap?, expiresAt: Long) {
        if (key != null && bitmap != null) {
            profile as ImageCacheConfig
            // The cache key combines the string key with the decode options, so the same key
            // decoded with different options is stored as separate entries.
            if ((appContext as MemoryCache?) != null) {
                val cacheKey = MemoryCacheKey(key, options)
                val memoryCache = appContext as MemoryCache
                synchronized(memoryCache) {
                    // The new entry's size is added before the put and any replaced entry's size
                    // is subtracted after: replacing a 100-unit bitmap with a 150-unit one raises
                    // the total by 50.
                    memoryCache.size += memoryCache.sizeOf(cacheKey, bitmap)
                    val previous = memoryCache.map.put(cacheKey, bitmap)
                    memoryCache.expiry.record(cacheKey, expiresAt)
                    // The expiry is recorded for the key even when it replaces an earlier entry.
                    if (previous != null) {
                        memoryCache.size -= memoryCache.sizeOf(cacheKey, previous)
                    }
                }
                // Trimming runs outside the cache's monitor, after the entry and its expiry are in
                // place.
                memoryCache.trimToSize(4194304)
                return
            }
        }
    }

    /**
     * Passes -1 as the trim limit and then drops the recorded expiries; with no memory cache
     * nothing happens.
     */
    fun clearMemoryCache() {
        val memoryCache = appContext as MemoryCache?
        if (memoryCache != null) {
            // The entries are trimmed before the expiries are cleared.
            memoryCache.trimToSize(-1)
            memoryCache.expiry.clear()
        }
    }

    /**
     * Each column is measured before its width is read, so the sum reflects current measurements;
     * an empty list gives 0.
     */
    fun getCurrentWidth(): Float {
        val columns = callback as ArrayList<*>
        val size = columns.size
        var width = 0.0f
        for (i in 0 until size) {
            val column = columns[i] as RollingColumn
            // measure may change currentWidth, which is why it runs first.
            column.measure()
            width += column.currentWidth
        }
        return width
    }

    /**
     * Advances every rolling column to the given progress, from 0 at the start to 1 at the end.
     */
    fun setAnimationProgress(progress: Float) {
        val columns = callback as ArrayList<*>
        val size = columns.size
        for (i in 0 until size) {
            val column = columns[i] as RollingColumn
            // At exactly 1 each column snaps to its target character and its deltas are zeroed
            // first, which makes the carried offset below 0.
            if (progress == 1.0f) {
                column.currentChar = column.targetChar
                column.bottomDeltaOffset = 0.0f
                column.previousBottomDelta = 0.0f
            }
            val charHeight = column.metrics.charHeight
            // The char height cancels out here, so this is the number of characters scrolled; a
            // char height of 0 gives NaN, which toInt turns into 0.
            val scrolled = abs(column.endIndex - column.startIndex) * charHeight * progress / charHeight
            val wholeChars = scrolled.toInt()
            val carried = (1.0f - progress) * column.previousBottomDelta
            val direction = column.direction
            // Example: start index 2, end index 7, char height 40, progress 0.5, direction 1 and
            // previous delta 10 give scrolled 2.5, whole chars 2, carried 5 and a bottom delta of
            // 0.5 × 40 + 5 = 25.
            column.bottomDelta = (scrolled - wholeChars) * charHeight * direction + carried
            // Continuing that example, the current index is 2 × 1 + 2 = 4; direction selects
            // whether the index counts up or down from the start.
            column.currentIndex = wholeChars * direction + column.startIndex
            column.currentCharHeight = charHeight
            val sourceWidth = column.sourceWidth
            column.currentWidth = Interpolation.blend(column.targetWidth, sourceWidth, progress, sourceWidth)
        }
    }

    // quadratic curve from the start point through the control point to the end point
    fun pointAt(t: Double): StrokePoint {
        // Reads the three points that addPoint keeps shifting: start in profile, control in
        // callback and end in appContext.
        val start = profile as StrokePoint
        val startX = start.x.toDouble()
        val control = callback as StrokePoint
        val controlX = control.x.toDouble()
        val end = appContext as StrokePoint
        // This is the expanded form start + 2t(control − start) + t²(end − 2·control + start);
        // with start x 0, control x 10, end x 0 and t 0.5 it gives 10 − 5 = 5.
        val x = ((controlX - startX) * 2.0 * t + (end.x - controlX * 2.0 + startX) * t * t + startX).toFloat()
        val startY = start.y.toDouble()
        val controlY = control.y.toDouble()
        val y = ((controlY - startY) * 2.0 * t + (end.y - controlY * 2.0 + startY) * t * t + startY).toFloat()
        val startSize = start.size.toDouble()
        // The size ignores the control point and moves linearly from the start size to the end
        // size.
        val pointSize = ((end.size - startSize) * t + startSize).toFloat()
        val point = StrokePoint()
        point.set(x, y, pointSize)
        return point
    }

    /**
     * Extends the smoothed stroke by one raw point: the curve then runs from the previous midpoint
     * to the new midpoint, bending towards the previous raw point held in irManager.
     */
    fun addPoint(point: StrokePoint) {
        val x = point.x
        val y = point.y
        val pointSize = point.size
        val start = profile as StrokePoint
        val end = appContext as StrokePoint
        // The order matters: start takes the old end before end is overwritten, and the control
        // point takes the last raw point before it is replaced.
        start.copyFrom(end)
        val control = callback as StrokePoint
        val last = irManager as StrokePoint
        control.copyFrom(last)
        // Example: last raw point (0, 0) and new point (10, 0) put the new end at (5, 0).
        end.set(midpoint(last.x, x), midpoint(last.y, y), midpoint(last.size, pointSize))
        // The raw point is stored last, so the next call uses it as its control point.
        last.set(x, y, pointSize)
    }

    /**
     * Sends one key event through the session held in irManager.
     */
    fun sendCommand(keyCode: RemoteKeyCode, direction: RemoteDirection) {
        Log.i("AndroidRemoteTv", "sendCommand : $keyCode  $direction")
        val session = irManager as RemoteSession
        val framer = RemoteSession.framer
        // The key code and direction go into a key-inject message, which is wrapped in a remote
        // message and framed before sending.
        val keyInject = RemoteKeyInject.getDefaultInstance().toBuilder()
            .setKeyCode(keyCode)
            .setDirection(direction)
            .build()
        val message = RemoteMessage.getDefaultInstance().toBuilder()
            .setRemoteKeyInject(keyInject)
            .build()
        // The second log line appears only when the session reports a successful send.
        if (session.send(framer.frame(message.toByteArray()), "sendCommand")) {
            Log.i("RemoteSession", "sendCommand: $keyCode dir=$direction")
        }
    }

    /**
     * Length of the text built so far in the span builder held in irManager.
     */
    fun length(): Int {
        return (irManager as SpanBuilder).text.length
    }

    /* Out of the build: Markwon visitor internals (setSpansForNode) that R8 merged in; nothing in the app calls it.
    fun setSpansForNode(node: MarkdownNode, start: Int) {
        val type = node.javaClass
        val config = callback as RenderConfig
        val factory = (config.spans as com.bumptech.glide.g_2).a.get(type) as SpanFactory?
        if (factory != null) {
            val span = factory.create(config, appContext as RenderProps)
            val builder = irManager as SpanBuilder
            val text = builder.text
            val end = text.length
            val textLength = text.length
            // end always equals the text length, so this skips an empty range or a negative start.
            if (end > start && start >= 0 && end <= textLength) {
                SpanBuilder.setSpans(builder, span, start, end)
            }
        }
    }
    */

    fun updatePageAccessibilityActions() {
        // The pager comes from profile, the previous-page command from appContext and the
        // next-page command from callback.
        val viewPager = profile as ViewPager2
        var previousAction = android.R.id.accessibilityActionPageLeft
        // All four page actions are removed first, so none stays stale after a page change or an
        // orientation switch.
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageLeft)
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageRight)
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageUp)
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageDown)
        val adapter = viewPager.adapter
        // Without an adapter, with no items or with user input disabled, the pager ends up with no
        // page actions at all.
        if (adapter != null) {
            val itemCount = adapter.itemCount
            // Example: with 3 items, page 0 gets only the next action, page 1 gets both actions
            // and page 2 gets only the previous action.
            if (itemCount != 0 && viewPager.isUserInputEnabled) {
                val orientation = viewPager.orientation
                val previousCommand = appContext as AccessibilityViewCommand
                val nextCommand = callback as AccessibilityViewCommand
                // Orientation 0 is ViewPager2's horizontal orientation; any other value is treated
                // as vertical and uses page up and page down.
                if (orientation == 0) {
                    // in right-to-left layouts the next page lies to the left
                    val isRtl = viewPager.layoutDirection == 1
                    val nextAction = if (isRtl) android.R.id.accessibilityActionPageLeft
                    else android.R.id.accessibilityActionPageRight
                    if (isRtl) {
                        previousAction = android.R.id.accessibilityActionPageRight
                    }
                    // The next action is offered only when a later page exists.
                    if (viewPager.currentItem < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(viewPager, AccessibilityActionItem(nextAction, null), null, nextCommand)
                    }
                    // The previous action is offered only when an earlier page exists.
                    if (viewPager.currentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(viewPager, AccessibilityActionItem(previousAction, null), null, previousCommand)
                        return
                    }
                } else {
                    // Vertical pagers map the next page to page down and the previous page to page
                    // up, whatever the layout direction.
                    if (viewPager.currentItem < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(
                            viewPager,
                            AccessibilityActionItem(android.R.id.accessibilityActionPageDown, null),
                            null,
                            nextCommand
                        )
                    }
                    if (viewPager.currentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(
                            viewPager,
                            AccessibilityActionItem(android.R.id.accessibilityActionPageUp, null),
                            null,
                            previousCommand
                        )
                    }
                }
            }
        }
    }

    fun visit(node: MarkdownNode) {
        // The visitor is looked up by the node's exact class, so an entry for a superclass does
        // not match a subclass node.
        @Suppress("UNCHECKED_CAST")
        val visitor = (profile as Map<Any?, Any?>)[node.javaClass] as NodeVisitor?
        if (visitor != null) {
            visitor.visit(this, node)
            return
        }
        // Nodes without a visitor still have their children walked, so their content is not lost.
        visitChildren(node)
    }

    /**
     * Visits the children of parent one after another, from the first child onwards.
     */
    fun visitChildren(parent: MarkdownNode) {
        var child: MarkdownNode? = parent.firstChild
        while (child != null) {
            // The next sibling is read before accept, so a visitor that unlinks or moves the
            // current child does not break the walk.
            val next = child.next
            child.accept(this)
            child = next
        }
    }

    /**
     * Registers a weakly held active resource for key in the appContext map, with its reference
     * queue taken from irManager.
     */
    @Synchronized
    fun activate(key: ResourceKey, resource: EngineResource) {
        @Suppress("UNCHECKED_CAST")
        val reference = ResourceWeakReference(key, resource, irManager as ReferenceQueue<Any?>)
        // Any previous reference for the same key is replaced and returned here.
        @Suppress("UNCHECKED_CAST")
        val removed = (appContext as HashMap<Any?, Any?>).put(key, reference) as ResourceWeakReference?
        if (removed != null) {
            // The replaced reference loses its resource and referent, so a later
            // cleanupActiveReference on it has nothing to pass on.
            removed.resource = null
            removed.clear()
        }
    }

    /**
     * Between sibling blocks this leaves a blank line: "abc" becomes "abc\n\n" and "abc\n" becomes
     * "abc\n\n", while the last block gets nothing.
     */
    fun blockEnd(node: MarkdownNode) {
        // Only a block that has a following sibling gets the separator.
        if (node.next != null) {
            ensureNewLine()
            (irManager as SpanBuilder).append('\n')
        }
    }

    /**
     * Drops the map entry for the reference's key and, when the reference is cacheable and still
     * holds its resource, hands a new EngineResource around it to the listener in profile.
     */
    fun cleanupActiveReference(reference: ResourceWeakReference) {
        // The map update and the checks run under this instance's lock, matching the lock that
        // activate takes.
        val resource = synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            (appContext as HashMap<Any?, Any?>).remove(reference.key)
            // The entry is removed even when the reference is not cacheable; only the hand-off is
            // skipped.
            if (!reference.isCacheable) {
                return
            }
            reference.resource ?: return
        }
        // The listener is called outside the lock, so it may call back into this instance without
        // deadlocking.
        val newResource = EngineResource(resource, true, false, reference.key, profile as ResourceListener)
        (profile as ResourceListener).onResourceReleased(reference.key, newResource)
    }

    /* Out of the build: CameraX surface-processor internals that R8 merged in; nothing in the app calls release() on this class.
    fun release() {
        // Main thread only. Each surface is closed before a listener is attached to its
        // termination future. The aux surface is handled only if present, and the extra surface
        // only with more than one output.
        Threads.checkMainThread()
        val pipeline = appContext as OutputPipeline
        Threads.checkMainThread()
        val node = pipeline.node as SurfaceNode
        val primaryOutput = pipeline.primaryOutput as SurfaceOutput
        val secondaryOutput = pipeline.secondaryOutput as SurfaceOutput?
        node.mainSurface.close()
        FutureUtils.wrap(node.mainSurface.terminationFuture)
            .addListener(SurfaceRunnable(primaryOutput, 0), android.support.v4.media.session.MiscHelpers.mainThreadExecutor())
        val auxSurface = node.auxSurface
        if (auxSurface != null) {
            auxSurface.close()
            FutureUtils.wrap(node.auxSurface!!.terminationFuture)
                .addListener(SurfaceRunnable(null, 1), android.support.v4.media.session.MiscHelpers.mainThreadExecutor())
        }
        if (node.outputs.size > 1) {
            val extraSurface = node.extraSurface
            if (extraSurface != null) {
                extraSurface.close()
                FutureUtils.wrap(node.extraSurface!!.terminationFuture)
                    .addListener(SurfaceRunnable(secondaryOutput, 2), android.support.v4.media.session.MiscHelpers.mainThreadExecutor())
            }
        }
        irManager as com.bumptech.glide.manager.ResultBundle
    }
    */

    fun ensureNewLine() {
        // Appends a newline only when the text is non-empty and does not already end with one, so
        // empty text stays empty and repeated calls add nothing.
        val builder = irManager as SpanBuilder
        val text = builder.text
        // Checking the last character prevents doubled newlines when a block already ended its own
        // line.
        if (text.length > 0 && '\n' != text[text.length - 1]) {
            builder.append('\n')
        }
    }

    /**
     * Stores the given animations in callback and leaves the other slots null.
     */
    constructor(animations: Any?) {
        callback = animations
    }

    /**
     * Only 16 and 18 select their own setup; every other value, such as 0 or 17, takes the else
     * branch.
     */
    constructor(variant: Int) {
        when (variant) {
            // Sets up a listener hub and an empty list in profile.
            16 -> {
                callback = ListenerHub.create()
                profile = ArrayList<Any?>()
            }
            // Three empty lists go into callback, appContext and irManager, and profile takes
            // DefaultValues.initial.
            18 -> {
                callback = ArrayList<Any?>()
                appContext = ArrayList<Any?>()
                irManager = ArrayList<Any?>()
                profile = DefaultValues.initial
            }
            else -> {
                // Any other variant sets up the active resource layout that activate and
                // cleanupActiveReference rely on: a map, a reference queue, and a single-thread
                // executor kept in callback.
                val executor: Executor = Executors.newSingleThreadExecutor(com.tencent.bugly.proguard.BackgroundThreadFactory(2))
                appContext = HashMap<Any?, Any?>()
                irManager = ReferenceQueue<Any?>()
                callback = executor
                // The runnable starts on the executor as soon as the constructor runs, receiving
                // this instance and 15 as arguments.
                executor.execute(androidx.compose.ui.platform.ActiveResourceCleanupLoop(this, 15))
            }
        }
    }

    /**
     * Columns start as an empty list in callback, and the metrics are kept in appContext.
     */
    constructor(metrics: ColumnMetrics) {
        callback = ArrayList<Any?>()
        appContext = metrics
    }

    /* Out of the build: CameraX internals (camera repository, coordinator, use-case config factory) that R8 merged in; nothing in the app creates this kind.
    constructor(
        cameraRepository: CameraRepository,
        cameraCoordinator: CameraCoordinator,
        useCaseConfigFactory: UseCaseConfigFactory,
        streamSpecsCalculator: DecodeOptions
    ) {
        callback = cameraRepository
        appContext = cameraCoordinator
        irManager = useCaseConfigFactory
        profile = streamSpecsCalculator
    }
    */

    // reads the emoji list out of the flatbuffer metadata
    constructor(typeface: Typeface, metadataList: EmojiMetadataTable) {
        // The typeface and the metadata table are kept, and an emoji trie is created in irManager
        // before any entries are read.
        profile = typeface
        callback = metadataList
        irManager = androidx.emoji2.text.EmojiTrieNode(1024)
        // Field 6 is read as a vector: its stored offset is relative to the field position, and
        // the vector begins with its element count; an absent field gives 0.
        val listOffset = metadataList.fieldOffset(6)
        val count = if (listOffset != 0) {
            val position = listOffset + metadataList.position
            // Example: a field at position 100 holding 20 puts the vector start at 120, and the
            // int read there is the count.
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(position) + position
            (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // Two chars are reserved per entry, enough for any single code point.
        appContext = CharArray(count * 2)
        val countOffset = metadataList.fieldOffset(6)
        val emojiCount = if (countOffset != 0) {
            val position = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(position) + position
            (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // The count is read a second time from the same field, so it matches the array size above.
        for (index in 0 until emojiCount) {
            val rasterizer = androidx.emoji2.text.EmojiMetadataEntry(this, index)
            val metadata = rasterizer.metadataItem()
            val idOffset = metadata.fieldOffset(4)
            val codepoint = if (idOffset != 0) (metadata.buffer as ByteBuffer).getInt(idOffset + metadata.position) else 0
            // Each entry's id goes into its two-char slot at index × 2; a supplementary code point
            // fills both chars, while a BMP code point fills only the first.
            Character.toChars(codepoint, appContext as CharArray, index * 2)
            val lengthMetadata = rasterizer.metadataItem()
            // Field 16 is read as a vector length: the entry's code point count.
            val lengthOffset = lengthMetadata.fieldOffset(16)
            val codepointsLength = if (lengthOffset != 0) {
                val position = lengthOffset + lengthMetadata.position
                val vectorStart = (lengthMetadata.buffer as ByteBuffer).getInt(position) + position
                (lengthMetadata.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // An entry without code points makes checkArgument throw, so construction fails for
            // the whole table.
            Checks.checkArgument(codepointsLength > 0, "invalid metadata codepoint length")
            val endMetadata = rasterizer.metadataItem()
            val endOffset = endMetadata.fieldOffset(16)
            val codepointCount = if (endOffset != 0) {
                val position = endOffset + endMetadata.position
                val vectorStart = (endMetadata.buffer as ByteBuffer).getInt(position) + position
                (endMetadata.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // The entry is added to the trie over its code points from index 0 to count − 1.
            val lastIndex = codepointCount - 1
            (irManager as androidx.emoji2.text.EmojiTrieNode).put(rasterizer, 0, lastIndex)
        }
    }

    /**
     * Wraps the single spec in an IndexedCallback with 9 and stores it through the animations
     * constructor.
     */
    constructor(spec: FloatSpec) : this(IndexedCallback(spec, 9))

    /**
     * Leaves all four slots null; getInstance uses it before filling the slots itself.
     */
    constructor()
}
