/*
 * Shows saved clipboard snippets as a filterable, animated list and captures the current system
 * clipboard text into the shared ClipboardCache whenever the page is selected, resumed or made
 * active. Capture is gated by capturePending: scheduleCapture sets it, asks for focus, and either
 * reads the clipboard at once or posts focusRetry three times, while onWindowFocusChanged also
 * finishes a pending capture. Captured text goes to the front of the cached clips, which are
 * capped at 100, persisted, and announced to listeners. refreshList then reloads the cache,
 * applies filterTag and diffs the result into the adapter. Deselection, detach and
 * inactiveBusiness clear the pending flag and cancel queued retries.
 */
package app.clipboard.capsule

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assist.ActionUtils
import app.dispatch.ClickDispatcher
import app.dispatch.ClickDispatcher2
import app.floatmenu.FloatWindowManager
import app.handler.WindowFocusListener
import app.pageview.PageView
import com.ralderel.talsarex.R
import com.ralderel.talsarex.bigbang.BigBangApi
import com.talsarex.features.clipboard.CapsuleClip
import com.talsarex.network.VersionManager
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow
import java.util.function.Supplier

class ClipboardLayout(context: Context, hostResumed: Supplier<Boolean>) : PageView(context, hostResumed) {

    val capsuleList: RecyclerView
    val emptyView: TextView
    val filterBar: LinearLayout
    /**
     * Keys map to tabs in insertion order, so styleTagButtons walks them in the same order as the
     * bar; the null key is the "all" tab.
     */
    val tagButtons = LinkedHashMap<NoticeType?, TextView>()
    val expandAllButton: TextView
    val clipboardManager: ClipboardManager?
    val adapter: CapsuleAdapter
    /**
     * tryCapture returns at once while this is false, so extra focus events or retries after a
     * successful read do nothing.
     */
    var capturePending = false
    var active = false
    /** null = show all */
    var filterTag: NoticeType? = null
    /**
     * Each entry holds a view with the clipChildren and clipToOutline values that restoreClipping
     * puts back; a null clipChildren is left unchanged.
     */
    internal val pendingItems = ArrayList<ClipState>()

    /**
     * Added to ClipboardCache.listeners in activeBusiness and removed in inactiveBusiness.
     */
    internal val clipListener = ClipStateAction(this, 1)
    /**
     * Posted by scheduleCapture and removed wherever a pending capture is cancelled.
     */
    val focusRetry = DeferredTask(this, 0)
    val windowFocusListener = WindowFocusListener(this, 1)

    /**
     * On selection it captures first and then refreshes; on deselection it drops any pending
     * capture so a later focus change cannot read the clipboard for a hidden page.
     */
    override fun onPageSelected(selected: Boolean, index: Int, total: Int) {
        super.onPageSelected(selected, index, total)
        if (selected) {
            scheduleCapture()
            refreshList()
        } else {
            capturePending = false
            removeCallbacks(focusRetry)
        }
    }

    init {
        // The layout is inflated into this view, so the findViewById calls below resolve its
        // children; the !! calls throw if the layout lacks them.
        LayoutInflater.from(context).inflate(R.layout.layout_clipboard_panel, this)
        capsuleList = findViewById<RecyclerView>(R.id.capsule_list)!!
        emptyView = findViewById<TextView>(R.id.capsule_empty)!!
        filterBar = findViewById<LinearLayout>(R.id.capsule_filter_bar)!!
        expandAllButton = findViewById<TextView>(R.id.capsule_expand_all_btn)!!

        adapter = CapsuleAdapter(
            CapsuleClipAction(this, 0),
            CapsuleClipAction(this, 1),
            CapsuleClipAction(this, 2),
            CapsuleClipAction(this, 3),
            CapsuleClipAction(this, 4),
            ClipStateAction(this, 0)
        )
        capsuleList.layoutManager = LinearLayoutManager(context)
        capsuleList.adapter = adapter
        // Smooth but quick animations for each item add / move / remove.
        capsuleList.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 220
            removeDuration = 200
            moveDuration = 250
            changeDuration = 180
            supportsChangeAnimations = true
        }
        // Let the list's items draw beyond the list's own bounds
        clipChildren = true
        clipToPadding = false
        capsuleList.clipChildren = false
        capsuleList.clipToPadding = false
        findViewById<ViewGroup>(R.id.capsule_list_clip)?.let {
            it.setClipToOutline(false)
            it.clipChildren = true
            it.clipToPadding = false
        }

        // Gesture handling for list rows comes from ClipTouchCallback.
        ItemTouchHelper(ClipTouchCallback(this)).attachToRecyclerView(capsuleList)

        // Tag filter bar
        filterBar.removeAllViews()
        tagButtons.clear()
        addFilterTab(null, R.string.clipboard_filter_all)
        addFilterTab(NoticeType.NORMAL, R.string.clipboard_tag_normal)
        addFilterTab(NoticeType.IMPORTANT, R.string.clipboard_tag_important)
        addFilterTab(NoticeType.TODO, R.string.clipboard_tag_todo)
        addFilterTab(NoticeType.MESSAGE, R.string.clipboard_tag_message)
        addFilterTab(NoticeType.IDEA, R.string.clipboard_tag_idea)
        // Runs after every tab exists; since filterTag starts null, the "all" tab is highlighted.
        styleTagButtons()

        expandAllButton.setOnClickListener(ClickDispatcher(this, 23))
        findViewById<View>(R.id.capsule_clear_btn)!!.setOnClickListener(ClickDispatcher2(19, context, this))
        // The safe cast gives null if the service is missing; copy then shows a failure toast and
        // tryCapture reads nothing.
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }

    /**
     * Adding the same tag twice replaces its tagButtons entry, but the earlier tab stays in the
     * bar.
     */
    fun addFilterTab(tag: NoticeType?, @StringRes labelRes: Int) {
        val tab = TextView(context).apply {
            text = context.getString(labelRes)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(0xD0FFFFF0.toInt())
            gravity = Gravity.CENTER
            setPadding(dp(10), dp(4), dp(10), dp(4))
            setOnClickListener(ClickDispatcher2(20, this@ClipboardLayout, tag))
        }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginEnd = dp(6) }
        filterBar.addView(tab, lp)
        tagButtons[tag] = tab
    }

    /**
     * Rounds half up: at density 2.75, dp(10) gives 27.5 + 0.5 = 28.
     */
    fun dp(v: Int): Int = (v * resources.displayMetrics.density + 0.5f).toInt()

    /** Colors each filter tab by its tag and highlights the selected one. */
    fun styleTagButtons() {
        // Example: IMPORTANT selected gives fill 102 shl 24 | 0xF76868 = 0x66F76868 and stroke 204
        // gives 0xCCF76868; unselected uses alpha 40 (0x28) and 112 (0x70).
        tagButtons.forEach { (btnTag, btn) ->
            val selected = btnTag == filterTag
            // The when has no else branch, so each new NoticeType value needs its own color here.
            val base = when (btnTag) {
                null -> Color.parseColor("#8FA0B0")
                NoticeType.NORMAL -> Color.parseColor("#AAAAAA")
                NoticeType.IMPORTANT -> Color.parseColor("#F76868")
                NoticeType.TODO -> Color.parseColor("#FFB74D")
                NoticeType.MESSAGE -> Color.parseColor("#5CCF49")
                NoticeType.IDEA -> Color.parseColor("#A869DF")
            }
            val fillAlpha = if (selected) 102 else 40
            val strokeAlpha = if (selected) 204 else 112
            btn.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(7).toFloat()
                setColor((fillAlpha.coerceIn(0, 255) shl 24) or (base and 0x00FFFFFF))
                setStroke(dp(1), (strokeAlpha.coerceIn(0, 255) shl 24) or (base and 0x00FFFFFF))
            }
            btn.alpha = if (selected) 1.0f else 0.9f
            btn.setTextColor(if (selected) 0xF0FFFFF0.toInt() else 0xC0FFFFF0.toInt())
        }
    }

    fun updateExpandButton() {
        // The label offers the opposite action to the current state: collapse when every item is
        // expanded, otherwise expand.
        expandAllButton.setText(if (adapter.hasAllExpanded()) R.string.clipboard_collapse_all else R.string.clipboard_expand_all)
    }

    /** Restores the clipping of the list wrapper and of every saved item view. */
    fun restoreClipping() {
        // Reset clip bounds of the list wrapper
        findViewById<ViewGroup>(R.id.capsule_list_clip)?.let {
            it.setClipBounds(null)
            it.clipChildren = true
            it.clipToPadding = false
        }

        pendingItems.forEach { (view, clipChildren, clipToOutline) ->
            if (clipChildren != null && view is ViewGroup) {
                view.clipChildren = clipChildren
            }
            view.setClipToOutline(clipToOutline)
        }
        pendingItems.clear()
    }

    /** Load clips and submit to adapter with diff calculation for smooth item-level animations. */
    fun refreshList() {
        var clips: List<CapsuleClip> = ClipboardCache.loadClips(context)
        // A null filterTag keeps every clip.
        filterTag?.let { tag -> clips = clips.filter { it.tag == tag } }
        val available = clips.map { it.JSONID }.toHashSet()
        adapter.expandedIds.retainAll(available)
        val oldItems = ArrayList(adapter.items)
        val newItems = ArrayList(clips)
        val pinned = HashSet(adapter.expandedIds)
        val diff = DiffUtil.calculateDiff(
            CapsuleDiffCallback(oldItems, newItems, pinned)
        )
        adapter.items.clear()
        adapter.items.addAll(newItems)
        diff.dispatchUpdatesTo(adapter)
        emptyView.visibility = if (clips.isEmpty()) VISIBLE else GONE
        capsuleList.visibility = if (clips.isEmpty()) GONE else VISIBLE
        updateExpandButton()
    }

    /**
     * Blank clips are ignored, and without the version feature an unlock dialog is shown instead.
     * The text opens at the panel's screen center: at location (100, 300), width 400 and height
     * 800, x = 300 and y = 700.
     */
    fun preview(clip: CapsuleClip) {
        val content = clip.content.trim()
        if (content.isEmpty()) return
        if (!VersionManager.getInstance().canUserVersionFunc()) {
            ActionUtils.showUnlockDialog(context)
            return
        }
        // Any exception while moving the control panel is swallowed, so the preview still opens.
        try {
            (FloatWindowManager.getWindow(FloatControlPanelWindow::class.java) as? FloatControlPanelWindow)
                ?.let { panel ->
                    if (panel.isExpand()) panel.tryGotoEdge(200L)
                }
        } catch (_: Exception) { }

        val location = IntArray(2)
        getLocationOnScreen(location)
        val x = location[0] + width / 2
        val y = location[1] + height / 2
        BigBangApi.openText(context, content, x, y)
    }

    fun copy(clip: CapsuleClip) {
        val clipboard = clipboardManager
        if (clipboard == null) {
            ActionUtils.showToast(context, context.getString(R.string.copyfailed))
            return
        }

        // Recording this text and timestamp as the cached source lets a later tryCapture see the
        // same clipboard state as already handled.
        clipboard.setPrimaryClip(ClipData.newPlainText("capsule", clip.content))
        val timestamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clipboard.primaryClipDescription?.timestamp ?: System.currentTimeMillis()
        } else {
            System.currentTimeMillis()
        }
        ClipboardCache.updateSource(clip.content, timestamp)
        ActionUtils.showToast(context, context.getString(R.string.txtcopied))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onDetachedFromWindow() {
        // Removing a listener from a ViewTreeObserver that is no longer alive throws, so the call
        // is guarded.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        }
        capturePending = false
        removeCallbacks(focusRetry)
        super.onDetachedFromWindow()
    }

    override fun activeBusiness() {
        // addIfAbsent keeps repeated activation from registering the listener twice.
        ClipboardCache.listeners.addIfAbsent(clipListener)
        scheduleCapture()
        refreshList()
    }

    override fun onResume() {
        super.onResume()
        scheduleCapture()
        refreshList()
    }

    /**
     * The view is made focusable so requestFocus can work. Earlier retries are removed first, so
     * at most three are queued at a time, at 0, 120 and 350 ms. With focus already held, the
     * capture runs synchronously.
     */
    fun scheduleCapture() {
        capturePending = true
        isFocusable = true
        isFocusableInTouchMode = true
        if (!hasWindowFocus()) {
            requestFocus()
        }
        removeCallbacks(focusRetry)
        if (hasWindowFocus()) {
            tryCapture("alreadyFocused")
        } else {
            post(focusRetry)
            postDelayed(focusRetry, 120)
            postDelayed(focusRetry, 350)
        }
    }

    /**
     * If no text can be read, including when reading throws, capturePending stays set so a retry
     * or focus change can try again. The timestamp is -1 when the description is missing or below
     * API 26.
     */
    fun tryCapture(reason: String) {
        if (!capturePending) return

        val primaryClip = clipboardManager?.let { cm ->
            try {
                val text = if (cm.hasPrimaryClip()) {
                    cm.primaryClip?.takeIf { it.itemCount > 0 }
                        ?.getItemAt(0)?.coerceToText(context)?.toString()
                } else null
                text?.let {
                    val ts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cm.primaryClipDescription?.timestamp ?: -1L
                    } else {
                        -1L
                    }
                    PrimaryClipInfo(it, ts)
                }
            } catch (_: Exception) { null }
        }
        val content = primaryClip?.text
        Log.i("ClipboardLayout", "tryCapture reason=$reason focus=${hasWindowFocus()} hasClip=${content != null} len=${content?.length ?: -1} ts=${primaryClip?.timestamp ?: -1L}")
        if (primaryClip == null || content == null) return

        capturePending = false
        removeCallbacks(focusRetry)

        // Blank text still ends the pending capture, but only the list is refreshed.
        if (content.isBlank()) {
            refreshList()
            return
        }

        val timestamp = primaryClip.timestamp
        // With a known timestamp, both timestamp and text must match the cache; otherwise text
        // alone decides. Copying the same text again gives a new timestamp, so it is not skipped
        // here.
        val shouldSkip = synchronized(ClipboardCache) {
            val text = content.trim()
            when {
                text.isEmpty() -> true
                timestamp > 0L -> timestamp == ClipboardCache.lastUpdated && text == ClipboardCache.cachedSource
                else -> text == ClipboardCache.cachedSource
            }
        }
        if (shouldSkip) {
            Log.i("ClipboardLayout", "tryCapture skip: already handled")
            refreshList()
            return
        }

        // Under the cache lock: a clip already at index 0 only updates the source and returns
        // false, so no toast is shown. At index > 0 the clip moves to the front with a fresh
        // createdAt; otherwise a new clip is prepended. A 101st clip drops the last one before the
        // list is persisted and listeners are notified.
        val captured = synchronized(ClipboardCache) {
            val trimmed = content.trim()
            if (trimmed.isEmpty()) return@synchronized false
            if (ClipboardCache.cachedClips == null) {
                ClipboardCache.loadClips(context)
            }
            val clips = ClipboardCache.cachedClips!!
            val idx = clips.indexOfFirst { it.content == trimmed }
            if (idx == 0) {
                ClipboardCache.updateSource(trimmed, timestamp)
                return@synchronized false
            }
            if (idx > 0) {
                val existing = clips.removeAt(idx)
                existing.createdAt = System.currentTimeMillis()
                clips.add(0, existing)
            } else {
                clips.add(0, CapsuleClip(trimmed))
            }
            while (clips.size > 100) {
                clips.removeAt(clips.size - 1)
            }
            ClipboardCache.updateSource(trimmed, timestamp)
            ClipboardCache.persist(context)
            ClipboardCache.notifyListeners()
            true
        }
        if (captured) {
            ActionUtils.showToast(context, context.getString(R.string.clipboard_captured))
        }
        refreshList()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Gaining focus finishes a capture that scheduleCapture could not complete.
        if (hasWindowFocus && capturePending) {
            tryCapture("onWindowFocusChanged")
        }
    }

    /**
     * Unregisters the cache listener and cancels capture, mirroring activeBusiness.
     */
    override fun inactiveBusiness() {
        ClipboardCache.listeners.remove(clipListener)
        capturePending = false
        removeCallbacks(focusRetry)
    }
}
