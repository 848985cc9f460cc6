/*
 * Hosts a remote card widget on a pager page and shows it one of three ways: live through a
 * SurfaceView that CardWidgetManager2 fills, as a snapshot bitmap in an image view, or as an error
 * overlay with reload, open and remove buttons. panelState switches among LIVE, SNAPSHOT and
 * OFFSCREEN, while panelReady and panelStale record whether the current cardId has a usable,
 * current surface. goLive sets LIVE and calls wakeAndBind, which wakes the client process and
 * posts delayedBind 700 ms later. bindSurface allocates or reuses a card id, reattaches or creates
 * the widget, and hands the outcome to onBindResult, which either starts pinging or shows an
 * error. Snapshot captures run on a single-thread executor, each tagged with a captureSeq value
 * that rebinding also bumps.
 */
package app.remote.panel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.SurfaceControlViewHost
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import app.remote.panel.PanelMode as State

import app.assist.ActionUtils
import app.camera2.TaskRunnable
import app.callback2.SearchTextWatcher
import app.dispatch.ViewTouchDispatcher
import app.pageview.PageView
import app.tvremote.session.CallbackHandler
import app.util.ClientDeathListener

import com.ralderel.talsarex.R
import com.talsarex.cardwidget.CardWidgetInfo
import com.talsarex.cardwidget.host.CardWidgetHost

import java.util.concurrent.Executors
import java.util.function.Supplier

class RemotePanelLayout(context: Context, getHostResumed: Supplier<Boolean>) :
    PageView(context, getHostResumed) {

    companion object {
        private const val TAG = "RemotePanelLayout"
    }

    /**
     * Main-looper handler for the ping, hide and delayed-bind tasks; each is removed by reference
     * before it is re-posted or at teardown, so a reschedule leaves one pending copy.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Capture tasks run one at a time in submission order; destroy shuts this executor down.
     */
    val snapshotExecutor = Executors.newSingleThreadExecutor()
    // sequence guard against stale capture results
    var captureSeq = 0

    /**
     * Kept below the window rather than on top, so the snapshot image and overlay added after it
     * draw above the remote content; goLive is the only place that makes it visible.
     */
    val surfaceView: SurfaceView = SurfaceView(context).apply {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        isFocusable = true
        isFocusableInTouchMode = true
        setZOrderOnTop(false)
        setZOrderMediaOverlay(false)
        setBackgroundColor(Color.TRANSPARENT)
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(PanelSurfaceCallback(this@RemotePanelLayout, this))
    }

    val imageView: RoundedImageView2 = RoundedImageView2(context, this)

    /**
     * Full-page error panel on a translucent dark background, hidden until showError makes it
     * visible.
     */
    val overlayLayout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#CC1A1A1A"))
        setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20))
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        visibility = GONE
    }

    val messageView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#CCFFFFFF"))
        textSize = 14f
        setPadding(0, 0, 0, dpToPx(16))
    }

    val reloadButton: Button = Button(context).apply {
        setText(R.string.remote_panel_reload)
        isAllCaps = false
    }

    val openClientButton: Button = Button(context).apply {
        setText(R.string.remote_panel_open_client)
        isAllCaps = false
    }

    val removeButton: Button = Button(context).apply {
        setText(R.string.remote_panel_remove)
        isAllCaps = false
        // showError shows this only when the client package is not installed, and then hides
        // reload and open.
        visibility = GONE
    }

    val hiddenInput: EditText = EditText(context).apply {
        // invisible 1x1 field that receives keyboard input
        layoutParams = FrameLayout.LayoutParams(1, 1).apply {
            gravity = Gravity.BOTTOM or Gravity.START
        }
        alpha = 0f
        isFocusable = true
        isFocusableInTouchMode = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        addTextChangedListener(SearchTextWatcher(this@RemotePanelLayout, 1))
    }

    val hideRunnable = PanelTask(this, 4)
    val callback = CallbackHandler(this, 2)

    /**
     * -1 means no widget is allocated; any non-negative id also has an entry in
     * CardWidgetManager2.cardCallbacks, and unbindCard and bindSurface clear both together.
     */
    var cardId = -1
    /**
     * Intent the current cardId was allocated for; it is the fallback when mIntentData is null and
     * lets bindSurface detect a card left over from a different intent.
     */
    var cachedIntentData: String? = null
    /**
     * True only after a successful bind result; a bind is skipped only when this is true and
     * panelStale is false.
     */
    var panelReady = false
    var panelVisible = true

    var panelStale = true

    /**
     * Client package resolved from the authority; resolvePackage keeps the first non-blank value
     * until onBindView clears it.
     */
    var boundPackage: String? = null
    var snapshotBitmap: Bitmap? = null
    var snapshotOk = false
    /**
     * Guards startPing against queuing a second ping loop.
     */
    var pingActive = false
    var pingCount = 0
    var lastProbeAt: Long = 0L
    /**
     * Starting as OFFSCREEN means activeBusiness binds nothing until goLive switches the panel to
     * LIVE.
     */
    var panelState: State = State.OFFSCREEN

    /** Radius of the snapshot's rounded top corners. */
    val cornerRadius: Float = context.resources.displayMetrics.density * 12f

    val pingRunnable: Runnable = PanelPingTask(this)
    val clientDied: ClientDeathListener = ClientDeathListener(4, this, context)
    val delayedBind: PanelTask = PanelTask(this, 5)

    lateinit var emojiInputHelper: androidx.emoji2.text.SurfaceRefreshBlink

    init {
        setBackgroundColor(Color.TRANSPARENT)

        overlayLayout.addView(messageView)
        overlayLayout.addView(reloadButton)
        overlayLayout.addView(openClientButton)
        overlayLayout.addView(removeButton)

        // Insertion order sets the drawing order: surface at the bottom, then the snapshot image,
        // the overlay, and the hidden input on top.
        addView(surfaceView)
        addView(imageView)
        addView(overlayLayout)
        addView(hiddenInput)

        imageView.setOnTouchListener(ViewTouchDispatcher(this, 9))

        reloadButton.setOnClickListener(PanelClickListener(this, 0))
        openClientButton.setOnClickListener(PanelClickListener(this, 1))
        removeButton.setOnClickListener(PanelClickListener(this, 2))

        surfaceView.visibility = INVISIBLE
        emojiInputHelper = androidx.emoji2.text.SurfaceRefreshBlink(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so client-death callbacks only arrive while
        // the view is in a window.
        CardWidgetManager2.required(mContext).addOnClientDiedListener(clientDied)
    }

    override fun onDetachedFromWindow() {
        CardWidgetManager2.required(mContext).removeOnClientDiedListener(clientDied)
        stopPing()
        super.onDetachedFromWindow()
    }

    /**
     * Deselecting the page stops pinging, and binding paths return early while panelVisible is
     * false.
     */
    override fun onPageSelected(selected: Boolean, r1: Int, r2: Int) {
        panelVisible = selected
        if (!selected) {
            stopPing()
        }
        super.onPageSelected(selected, r1, r2)
    }

    /**
     * The missing-intent and pre-Android 11 errors show even on a hidden page. A visible LIVE
     * panel rebinds directly with no retries when ready and not stale; otherwise it goes through
     * the wake-then-bind cycle.
     */
    override fun activeBusiness() {
        val intent = mIntentData
        if (intent == null || intent.isBlank()) {
            showError(context.getString(R.string.remote_panel_missing), null)
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            showError(context.getString(R.string.remote_panel_android_11_required), null)
            return
        }
        if (!panelVisible) {
            return
        }
        hideOverlay()
        if (panelState == State.LIVE) {
            if (panelReady && !panelStale) {
                bindSurface(0)
            } else {
                wakeAndBind()
            }
        }
    }

    /**
     * Leaves the card bound and only stops pinging, so becoming active again can reuse the same
     * card id.
     */
    override fun inactiveBusiness() {
        stopPing()
        Log.i(TAG, "inactiveBusiness keep card id=$cardId bound=$panelReady")
    }

    private fun getCornerRadiusPx(): Int = dpToPx(8)

    override fun onBindView(intent: String?) {
        // Teardown runs only for a new, non-null intent that differs from the current one; the
        // same or a null intent just passes through to super.
        if (intent != null && intent != mIntentData) {
            Log.i(TAG, "onBindView $mIntentData -> $intent")
            mainHandler.removeCallbacks(hideRunnable)
            mainHandler.removeCallbacks(delayedBind)
            stopPing()
            hideKeyboard()
            // Bumping the sequence separates any capture still running for the old card from
            // captures for the new one.
            captureSeq++
            snapshotBitmap?.let { old ->
                if (!old.isRecycled) old.recycle()
            }
            snapshotBitmap = null
            snapshotOk = false
            lastProbeAt = 0L
            pingCount = 0
            boundPackage = null
            imageView.setImageDrawable(null)
            imageView.visibility = GONE
            // A card id or ready flag means unbindCard is needed; otherwise only the flags and
            // cached intent are reset.
            if (cardId >= 0 || panelReady) {
                unbindCard()
            } else {
                panelReady = false
                panelStale = true
                cachedIntentData = null
            }
            try {
                // Passes a null surface package to the SurfaceView through reflection on API 30
                // and up, and ignores any exception.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    SurfaceView::class.java
                        .getMethod("setChildSurfacePackage", SurfaceControlViewHost.SurfacePackage::class.java)
                        .invoke(surfaceView, *arrayOfNulls<Any>(1))
                }
            } catch (t: Throwable) {
            }
        }
        super.onBindView(intent)
    }

    override fun destroy() {
        // Pending callbacks and pinging are cancelled before the card is destroyed; shutdown stops
        // the executor from taking new capture tasks.
        mainHandler.removeCallbacks(hideRunnable)
        mainHandler.removeCallbacks(delayedBind)
        stopPing()
        unbindCard()
        if (snapshotBitmap?.let { !it.isRecycled } == true) {
            snapshotBitmap?.recycle()
        }
        snapshotBitmap = null
        snapshotOk = false
        snapshotExecutor.shutdown()
        super.destroy()
    }

    /**
     * Needs Android 11 and an attached, visible, LIVE panel. Each call re-posts delayedBind 700 ms
     * out and replaces any pending one, so repeated calls inside that window lead to one bind
     * attempt.
     */
    fun wakeAndBind() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        val intent = mIntentData ?: cachedIntentData
        if (intent == null || intent.isBlank()) {
            return
        }
        val authority = CardWidgetInfo.parseBindingKey(intent).first
        if (!isAttachedToWindow || !panelVisible || panelState != State.LIVE) {
            return
        }
        val host = CardWidgetManager2.required(mContext)
        resolvePackage(host, authority)
        val woken = host.wakeClientProcess(authority, boundPackage)
        Log.i(TAG, "coldBind wake once=$woken pkg=$boundPackage, bind in 700ms")
        mainHandler.removeCallbacks(delayedBind)
        mainHandler.postDelayed(delayedBind, 700)
    }

    /**
     * A null or recycled bitmap gives a transparent placeholder; either way the image becomes
     * visible and the state becomes SNAPSHOT.
     */
    fun showSnapshot(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            imageView.setImageBitmap(bitmap)
        } else {
            imageView.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        imageView.visibility = VISIBLE
        panelState = State.SNAPSHOT
        imageView.post(PanelTask(this, 0))
    }

    /**
     * Runs only in LIVE while no ping is active; the removeCallbacks before posting leaves exactly
     * one queued ping runnable.
     */
    fun startPing() {
        if (pingActive || panelState != State.LIVE) {
            return
        }
        pingActive = true
        pingCount = 0
        mainHandler.removeCallbacks(pingRunnable)
        mainHandler.post(pingRunnable)
        Log.i(TAG, "ping started id=$cardId")
    }

    fun stopPing() {
        pingActive = false
        mainHandler.removeCallbacks(pingRunnable)
    }

    /**
     * Resets readiness so the following bind always does a full reattach. With launch set and a
     * package known, it also starts the client's launcher activity and only logs a failure. It
     * then forces panelVisible true so that wakeAndBind is not skipped.
     */
    fun goLive(launch: Boolean) {
        val intent = mIntentData ?: cachedIntentData
        if (intent == null || intent.isBlank()) {
            showError(context.getString(R.string.remote_panel_authority_missing), null)
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        val host = CardWidgetManager2.required(mContext)
        // Gets the whole intent string because resolvePackage parses the binding key itself.
        resolvePackage(host, intent)
        panelReady = false
        panelStale = true
        snapshotOk = false
        stopPing()
        if (launch && boundPackage != null) {
            try {
                val launchIntent = mContext.packageManager.getLaunchIntentForPackage(boundPackage!!)
                if (launchIntent != null) {
                    ActionUtils.startActivitySafely(mContext, launchIntent)
                }
            } catch (t: Throwable) {
                Log.i(TAG, "openClientApp failed: ${t.message}")
            }
        }
        hideOverlay()
        panelState = State.LIVE
        panelVisible = true
        surfaceView.visibility = VISIBLE
        imageView.visibility = GONE
        wakeAndBind()
    }

    fun scheduleRefresh() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        surfaceView.post(PanelTask(this, 1))
    }

    /**
     * retry is the number of attempts still allowed after this one; 0 reports a failure at once
     * instead of retrying.
     */
    fun bindSurface(retry: Int) {
        if (!isAttachedToWindow || !panelVisible || panelState != State.LIVE) {
            return
        }
        val intent = mIntentData ?: cachedIntentData ?: return
        val key = CardWidgetInfo.parseBindingKey(intent)
        val authority = key.first
        val category = key.second

        // With neither a host token nor a window token yet, binding waits by posting a
        // PanelDelayedTask that carries the same retry count.
        if (surfaceView.hostToken == null && surfaceView.windowToken == null) {
            surfaceView.post(PanelDelayedTask(this, retry, 1))
            return
        }
        val manager = CardWidgetManager2.required(mContext)
        resolvePackage(manager, authority)

        try {
            // A card allocated for another intent is destroyed and unregistered before a new id is
            // allocated.
            if (cardId >= 0 && cachedIntentData != null && cachedIntentData != intent) {
                CardWidgetManager2.cardCallbacks.remove(cardId)
                manager.destroyCardWidget(cardId)
                cardId = -1
                cachedIntentData = null
                panelReady = false
                panelStale = true
                snapshotOk = false
            }
            if (cardId < 0) {
                val allocated = manager.allocateCardWidgetId(authority, category)
                cardId = allocated
                // The callback is registered only when allocation returns a non-negative id.
                if (allocated >= 0) {
                    CardWidgetManager2.cardCallbacks[allocated] = callback
                }
                cachedIntentData = intent
                panelStale = true
            }
            // Nothing to rebind: it only hides the overlay and restarts ping, reattach and
            // refresh.
            if (!panelStale && panelReady) {
                Log.i(TAG, "skip bind, already live id=$cardId")
                hideOverlay()
                startPing()
                scheduleReattach()
                scheduleRefresh()
                return
            }
            // Falls back to measured size and then to fixed defaults; for example, with zero width
            // and measured width at density 2.0 the widget gets 600 by 800 px.
            val w = if (width > 0) width else measuredWidth
            val h = if (height > 0) height else measuredHeight
            val finalW = if (w > 0) w else dpToPx(300)
            val finalH = if (h > 0) h else dpToPx(400)
            val hostToken = surfaceView.hostToken
            Log.i(TAG, "reattachCardWidget id=$cardId w=$finalW h=$finalH retriesLeft=$retry")
            // Reattaching an existing widget comes first, and creating one is the fallback.
            var ok = manager.reattachCardWidget(cardId, surfaceView, finalW, finalH, hostToken)
            if (!ok) {
                Log.i(TAG, "reattach failed, fallback create id=$cardId")
                ok = manager.createCardWidget(cardId, surfaceView, finalW, finalH, hostToken)
            }
            // A failure with retries left re-posts after 600 ms, for example bindSurface(3)
            // failing queues a PanelDelayedTask holding 3.
            if (!ok && retry > 0) {
                Log.i(TAG, "bind failed, retry bind only left=$retry in 600ms")
                surfaceView.postDelayed(PanelDelayedTask(this, retry, 0), 600L)
            } else {
                onBindResult(ok)
            }
        } catch (t: Throwable) {
            Log.i(TAG, "ensureRemoteSurface error: ${t.message}")
            panelReady = false
            panelStale = true
            stopPing()
            showError(context.getString(R.string.remote_panel_load_error, t.javaClass.simpleName), t.message)
        }
    }

    /**
     * On success the ping and reattach start only if the panel is still LIVE. On failure an
     * uninstalled client opens the install page instead of the error overlay.
     */
    fun onBindResult(ready: Boolean) {
        Log.i(TAG, "bind result id=$cardId ok=$ready")
        panelReady = ready
        if (ready) {
            panelStale = false
            hideOverlay()
            if (panelState == State.LIVE) {
                startPing()
                scheduleReattach()
                scheduleRefresh()
            }
        } else {
            panelStale = true
            stopPing()
            val intent = mIntentData ?: cachedIntentData
            if (!PackageUtils.isInstalled(mContext, intent)) {
                PackageUtils.openInstallPage(mContext, intent)
            } else {
                showError(
                    context.getString(R.string.remote_panel_connect_failed),
                    context.getString(R.string.remote_panel_connect_failed_help)
                )
            }
        }
    }

    /**
     * Without a ready card, a bitmap request shows the placeholder and stops. Otherwise a cached
     * bitmap is shown at once while a new capture runs in the background.
     */
    fun requestCapture(takeBitmap: Boolean) {
        val id = cardId
        if (id < 0 || !panelReady) {
            if (takeBitmap) {
                stopPing()
                showSnapshot(null)
            }
            return
        }
        if (takeBitmap) {
            stopPing()
            panelState = State.SNAPSHOT
            snapshotBitmap?.let { if (!it.isRecycled) showSnapshot(it) }
        }
        val seq = ++captureSeq
        snapshotExecutor.execute(SnapshotTask(this, id, seq, takeBitmap))
    }

    fun scheduleReattach() {
        mainHandler.removeCallbacks(hideRunnable)
        surfaceView.post(PanelTask(this, 2))
    }

    /**
     * Setting OFFSCREEN stops activeBusiness from rebinding until goLive runs. The detail is added
     * on a second line, for example "message\ndetail", and only when it is not blank.
     */
    fun showError(message: String, detail: String?) {
        val surface = surfaceView
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                SurfaceView::class.java
                    .getMethod("setChildSurfacePackage", SurfaceControlViewHost.SurfacePackage::class.java)
                    .invoke(surface, *arrayOfNulls<Any>(1))
            }
        } catch (t: Throwable) {
        }
        surface.visibility = GONE
        imageView.visibility = GONE
        panelState = State.OFFSCREEN
        messageView.text = if (!detail.isNullOrBlank()) "$message\n$detail" else message
        overlayLayout.visibility = VISIBLE

        val intent = mIntentData ?: cachedIntentData
        val missing = !PackageUtils.isInstalled(mContext, intent)
        val reload = reloadButton
        val open = openClientButton
        val remove = removeButton
        // An uninstalled client replaces the message, leaves only the remove button, and posts a
        // TaskRunnable with the intent.
        if (missing) {
            messageView.text = context.getString(R.string.remote_panel_uninstalled)
            reload.visibility = GONE
            open.visibility = GONE
            remove.visibility = VISIBLE
            post(TaskRunnable(19, this, intent))
            return
        }
        resolvePackage(CardWidgetManager2.required(mContext), intent)
        reload.visibility = VISIBLE
        // The open button appears only when a package was resolved.
        open.visibility = if (boundPackage.isNullOrBlank()) GONE else VISIBLE
        remove.visibility = GONE
    }

    /**
     * The flags are reset even when no card exists. A destroy failure is logged, and the id and
     * cached intent are cleared anyway.
     */
    fun unbindCard() {
        panelReady = false
        panelStale = true
        stopPing()
        hideKeyboard()
        val id = cardId
        if (id < 0) {
            return
        }
        CardWidgetManager2.cardCallbacks.remove(id)
        try {
            CardWidgetManager2.required(mContext).destroyCardWidget(id)
        } catch (t: Exception) {
            Log.i(TAG, "destroyCardWidget error: ${t.message}")
        }
        cardId = -1
        cachedIntentData = null
    }

    /**
     * Truncates toward zero; for example 20 dp at density 2.625 gives 52.5, which becomes 52 px.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun hideOverlay() {
        overlayLayout.visibility = GONE
    }

    fun hideKeyboard() {
        val view: View = hiddenInput
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    /**
     * Does nothing while the error overlay or a snapshot is already showing. It prefers the cached
     * bitmap, then a fresh capture from a ready card, then the placeholder.
     */
    fun enterSnapshotMode() {
        if ((overlayLayout.visibility == VISIBLE) ||
            (panelState == State.SNAPSHOT && imageView.visibility == VISIBLE)) {
            return
        }
        mainHandler.removeCallbacks(hideRunnable)
        stopPing()
        panelState = State.SNAPSHOT
        val bitmap = snapshotBitmap
        if (bitmap?.let { !it.isRecycled } == true) {
            showSnapshot(bitmap)
            Log.i(TAG, "enterSnapshotMode cached")
        } else if (panelReady && cardId >= 0) {
            Log.i(TAG, "enterSnapshotMode wait capture")
            requestCapture(true)
        } else {
            showSnapshot(null)
            Log.i(TAG, "enterSnapshotMode placeholder")
        }
    }

    /**
     * Scans client widgets only while boundPackage is blank, so the first resolved package stays
     * until onBindView clears it.
     */
    fun resolvePackage(host: CardWidgetHost, intent: String?) {
        if (intent != null && !intent.isBlank()) {
            val authority = CardWidgetInfo.parseBindingKey(intent).first
            if (boundPackage.isNullOrBlank()) {
                host.scanClientWidgets()
                boundPackage = host.getPackageNameForAuthority(authority)
            }
        }
    }
}
