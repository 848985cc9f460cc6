/*
 * Discovers installed apps whose content provider answers the card update intent, turns each
 * provider's XML descriptor into one CardWidgetInfo per panel, and maps integer ids to a provider
 * authority and panel. All remote work goes through ContentResolver.call with method names such as
 * createCard, reattachCard, destroyCard, dispatchTouchEvent, ping and captureSnapshot, and a
 * returned SurfacePackage is attached to a SurfaceView and tracked in liveCards. An id must come
 * from allocateCardWidgetId before create or reattach, which return false for unknown ids, and
 * scanClientWidgets must run before package lookups by authority can succeed. A card's binder
 * death is posted to the main thread, which clears the local surface and notifies the registered
 * listeners. PendingIntents coming from a card also run on the main thread, through
 * launchDelegate, a direct startActivity or PendingIntent.send.
 */
package com.talsarex.cardwidget.host

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcelable
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.MotionEvent
import android.view.SurfaceControl
import android.view.SurfaceControlViewHost
import android.view.SurfaceView
import com.talsarex.cardwidget.CardWidgetInfo
import com.talsarex.cardwidget.CardWidgetManager
import org.xmlpull.v1.XmlPullParser
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/**
 * Card 宿主辅助类。运行在宿主进程。
 *
 * 职责：
 * - 扫描已安装的 Card 应用，读取其 widget 描述 XML，维护 CardWidgetInfo 列表
 * - 分配/回收 cardWidgetId 与 provider authority 的映射
 * - 通过 ContentProvider.call() 向 Client 发起请求（创建/銷毀 Card 等）
 * - 将返回的 SurfacePackage 绑定到 SurfaceView，完成进程间渲染
 *
 * 所有跨进程调用均设计为“容错”：远端进程死亡 / Binder 异常只记录日志，
 * 不使宿主进程崩溃。
 */
class CardWidgetHost(
    private val hostContext: Context,
    private val hostAuthority: String
) {

    /**
     * Holds the log tag, the wake action, the version-aware Bundle reader and a static entry that
     * runs a card's PendingIntent.
     */
    companion object {
        private const val TAG = "CardWidgetHost"

        /**
         * Activity action that wakeClientProcess sends, limited to the card's package with
         * setPackage.
         */
        const val WAKE_ACTION = "com.talsarex.cardwidget.action.WAKE"

        /** 按 SDK 版本读取 Bundle 中的 Parcelable；类型不符时返回 null。 */
        private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
            // API 33 and above use the typed overload; older versions cast with as?, so a value of
            // another type yields null instead of a ClassCastException.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(key, T::class.java)
            } else {
                // The untyped getParcelable is deprecated from API 33, but this branch runs only
                // below that level.
                @Suppress("DEPRECATION")
                getParcelable<Parcelable>(key) as? T
            }
        }

        /** Runs a card's PendingIntent on [host] the same way a provider call does. */
        @JvmStatic
        fun sendPendingIntent(host: CardWidgetHost, cardWidgetId: Int, launchIntent: Intent?, pendingIntent: PendingIntent) {
            // The actual work is posted to the main thread, so this returns before the delegate or
            // the fallbacks run.
            host.executePendingIntent(cardWidgetId, pendingIntent, launchIntent)
        }
    }

    // ─── Persisted mappings ─────────────────────────────────────

    private val cardWidgetMap = mutableMapOf<Int, CardRef>()
    /**
     * allocateCardWidgetId stores an empty panelId by default, and createCardWidget and
     * reattachCardWidget send that value as "panelId" to the card.
     */
    data class CardRef(val authority: String, val panelId: String = "")

    /**
     * Rebuilt by scanClientWidgets and read by clientWidgetInfoList and
     * getPackageNameForAuthority. A multi-panel provider contributes several entries with the same
     * authority.
     */
    private val widgetInfoList = mutableListOf<CardWidgetInfo>()
    /**
     * The first allocation returns 1000 and each later one returns the next integer. Freed ids are
     * not handed out again by this instance.
     */
    private var nextId = 1000

    /**
     * 已连接（成功拿到 SurfacePackage 且绑定到 SurfaceView）的 Card 句柄，
     * 仅保存在当前宿主进程内。宿主只保留 SurfaceView 的弱引用，
     * 用于刷新、清理本地 Surface 以及解除死亡监听。
     */
    data class LiveCard(
        val authority: String,
        /**
         * 持有 SurfaceView 的弱引用，
         * 避免 liveCards 阻止 SurfaceView 被回收。
         */
        val surfaceViewRef: WeakReference<SurfaceView>,
        var surfacePackage: SurfaceControlViewHost.SurfacePackage?,
        var deathRecipient: IBinder.DeathRecipient?,
        var deathBinder: IBinder?,
    )

    /**
     * Holds only cards whose SurfacePackage bindSurfacePackage attached successfully. An entry is
     * replaced on a rebind and removed by clearLocalSurface.
     */
    private val liveCards = mutableMapOf<Int, LiveCard>()

    /**
     * 单线程 IPC 执行器，用于把触摸事件串行、异步地转发给 Card 进程，
     * 避免远端卡住时阻塞主线程。
     */
    private val ipcExecutor = Executors.newSingleThreadExecutor()

    /**
     * Card 客户端进程死亡监听器。回调参数为 cardWidgetId，在主线程触发。
     */
    private val clientDiedListeners = mutableListOf<(Int) -> Unit>()

    /**
     * 主线程 Handler，用于处理客户端死亡回调与执行 PendingIntent。
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Card 点击产生的 PendingIntent 的执行委托。
     *
     * 返回 `true` 表示委托已处理；返回 `false` 或抛出异常时，本类会依次兜底走
     * [Context.startActivity] 与 [PendingIntent.send]。
     */
    var launchDelegate: ((cardWidgetId: Int, sign: Intent?, pendingIntent: PendingIntent) -> Boolean)? = null

    /** 当前已注册的 Card 列表（只读快照）。返回值的每个 entry 已对 multi-panel 展开。 */
    val clientWidgetInfoList: List<CardWidgetInfo>
        get() = widgetInfoList.toList()

    /**
     * Both are plain assignments, so they replace any callback set earlier, and the host
     * constructed last receives refresh requests and provider PendingIntents.
     */
    init {
        // CardWidgetManager 通知刷新时，按 id 重新创建对应的 Card
        CardWidgetManager.getInstance().updateCallback = { cardWidgetIds ->
            cardWidgetIds.forEach { id -> refreshCardWidget(id) }
        }

        // Provider 收到 PendingIntent 后通过此回调执行
        BaseHostCardWidgetProvider.pendingIntentDispatcher = { cardId, pendingIntent, intent ->
            executePendingIntent(cardId, pendingIntent, intent)
        }
    }

    // ─── Scan installed Card apps ───────────────────────────────

    /**
     * 扫描手机上所有声明了 Card provider 的应用，解析其 widget 描述 XML。
     * Multi-panel provider 会被展开为多个 [CardWidgetInfo]，每个 panel 一个条目，
     * 可在 UI 列表中直接渲染为可选子项。
     */
    fun scanClientWidgets() {
        // The list is cleared before querying, so a rescan drops providers that are no longer
        // installed, and it stays empty if the query throws.
        widgetInfoList.clear()
        val pm = hostContext.packageManager

        // 查询声明了 CLIENT_CARD_WIDGET_UPDATE 的 ContentProvider
        val intent = Intent("com.talsarex.cardwidget.action.CLIENT_CARD_WIDGET_UPDATE").apply {
            // Intent matching requires every category on the intent to appear in the filter, so a
            // provider filter must declare DEFAULT to be found.
            addCategory(Intent.CATEGORY_DEFAULT)
        }

        // GET_META_DATA makes providerInfo.metaData available. Without it, meta would be null and
        // every provider would be skipped below.
        val resolveInfos = pm.queryIntentContentProviders(
            intent,
            PackageManager.GET_META_DATA
        )

        // A provider without providerInfo, authority or metadata is skipped silently instead of
        // getting a default entry.
        for (ri in resolveInfos) {
            val pi = ri.providerInfo ?: continue
            val authority = pi.authority ?: continue
            val meta = pi.metaData ?: continue

            // One provider may add several entries here, one per parsed panel.
            val parsedEntries = parseWidgetInfoList(pm, pi, authority, meta)
            widgetInfoList += parsedEntries
        }
    }

    private fun parseWidgetInfoList(
        pm: PackageManager,
        pi: ProviderInfo,
        authority: String,
        meta: Bundle
    ): List<CardWidgetInfo> {
        // All dp conversions use the host's display density, not any density taken from the card's
        // package.
        val dm = hostContext.resources.displayMetrics
        // The metadata value is an XML resource id inside the card's package, and 0 means the key
        // is absent.
        val xmlRes = meta.getInt("android.cardwidget.provider", 0)
        // At density 2.0 these defaults become 400 × 200 px. They apply when the XML is missing or
        // has no size.
        val defaultWidth = dpToPx(200, dm)
        val defaultHeight = dpToPx(100, dm)

        // Starts as the provider's manifest label and is replaced only when the XML supplies a
        // non-null label.
        var label = pi.loadLabel(pm).toString()
        var minWidth = defaultWidth
        var minHeight = defaultHeight
        var preview = 0
        var updatePeriod = 0
        var partnerId = ""
        var xmlPanels: List<XmlPanel> = emptyList()

        if (xmlRes != 0) {
            // parseWidgetXml returns null on any failure, and the manifest-derived defaults above
            // are then kept as they are.
            parseWidgetXml(pm, pi.packageName, xmlRes, dm)?.let { parsed ->
                parsed.label?.let { label = it }
                parsed.minWidthPx?.let { minWidth = it }
                parsed.minHeightPx?.let { minHeight = it }
                // Once the XML is parsed, a missing preview or update period becomes 0 instead of
                // keeping an earlier value.
                preview = parsed.previewImageResId ?: 0
                updatePeriod = parsed.updatePeriodMillis ?: 0
                partnerId = parsed.partnerId.orEmpty()
                xmlPanels = parsed.panels
            }
        }

        // Provider-level values. In the multi-panel branch each panel copies this, keeps the base
        // label and partnerId when its own is blank, keeps base sizes and preview when its own is
        // null, and always inherits updatePeriodMillis.
        val base = CardWidgetInfo(
            authority = authority,
            packageName = pi.packageName,
            label = label,
            minWidthPx = minWidth,
            minHeightPx = minHeight,
            updatePeriodMillis = updatePeriod,
            previewImageResId = preview,
            partnerId = partnerId,
        )

        // Single-panel provider: metadata-only -> one item
        if (xmlPanels.isEmpty()) {
            // A provider with no usable panel element yields exactly one entry with the default
            // panelId.
            return listOf(base)
        }

        // Multi-panel provider: expand to panel items that can be rendered in an independent list
        return xmlPanels.map { panel ->
            base.copy(
                panelId = panel.panelId,
                label = panel.label.ifBlank { base.label },
                minWidthPx = panel.minWidthPx ?: base.minWidthPx,
                minHeightPx = panel.minHeightPx ?: base.minHeightPx,
                previewImageResId = panel.previewImageResId ?: base.previewImageResId,
                partnerId = panel.partnerId.ifBlank { base.partnerId },
            )
        }
    }

    /**
     * One <panel> element found inside cardwidget-provider. A null size or preview means the panel
     * inherits the provider's value.
     */
    data class XmlPanel(
        val panelId: String,
        val label: String,
        val minWidthPx: Int?,
        val minHeightPx: Int?,
        val previewImageResId: Int?,
        val partnerId: String,
    )

    /**
     * Holds the provider tag's values. A field is null when its attribute is absent or when the
     * provider tag never appears.
     */
    data class ParsedWidgetConfig(
        val label: String?,
        val minWidthPx: Int?,
        val minHeightPx: Int?,
        val previewImageResId: Int?,
        val updatePeriodMillis: Int?,
        val partnerId: String?,
        val panels: List<XmlPanel>,
    )

    /**
     * Walks the pull-parser events of the descriptor. It reads the attributes of the provider tag
     * and of each panel nested in it.
     */
    private fun parseWidgetXml(
        pm: PackageManager,
        packageName: String,
        xmlRes: Int,
        dm: DisplayMetrics
    ): ParsedWidgetConfig? {
        return try {
            // Uses the card package's own Resources, so xmlRes and the label string ids resolve
            // against that package and not the host.
            val res = pm.getResourcesForApplication(packageName)
            val parser = res.getXml(xmlRes)

            var label: String? = null
            var minWidth: Int? = null
            var minHeight: Int? = null
            var preview: Int? = null
            var updatePeriod: Int? = null
            var partnerId: String? = null
            val panels = mutableListOf<XmlPanel>()

            // XML namespace of the standard android: attributes.
            val ns = "http://schemas.android.com/apk/res/android"
            // True only between the start and end of cardwidget-provider, so panel elements
            // outside it are ignored.
            var inProvider = false

            // The inner finally closes the parser even when parsing throws, and the outer catch
            // then turns that exception into a null result.
            try {
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "cardwidget-provider" -> {
                                inProvider = true
                                val attrs = Xml.asAttributeSet(parser)
                                // A label resource reference wins over a literal value. When
                                // neither is present, the label stays null and the manifest label
                                // is kept.
                                label = attrs.getAttributeResourceValue(
                                    ns,
                                    "label",
                                    0
                                ).let { labelRes ->
                                    if (labelRes != 0) res.getString(labelRes)
                                    else attrs.getAttributeValue(ns, "label")
                                }
                                // For example, "180dp" at density 3.0 gives 540 px. An unparsable
                                // value gives null, so the default size stays.
                                minWidth = parseDpToPx(attrs.getAttributeValue(ns, "minWidth"), dm)
                                minHeight = parseDpToPx(attrs.getAttributeValue(ns, "minHeight"), dm)
                                // takeIf turns 0, meaning no resource, into null.
                                preview = attrs.getAttributeResourceValue(ns, "previewImage", 0)
                                    .takeIf { it != 0 }
                                // A missing or non-integer attribute reads as the default 0.
                                updatePeriod =
                                    attrs.getAttributeIntValue(ns, "updatePeriodMillis", 0)
                                // Read from the card-specific namespace, trimmed, and turned into
                                // null when empty.
                                partnerId = attrs.getAttributeValue(
                                    "http://schemas.talsarex.com/cardwidget",
                                    "partnerId"
                                )?.trim()?.takeIf { it.isNotEmpty() }
                            }

                            "panel" -> {
                                // A panel seen before the provider tag opens, or after it closes,
                                // is dropped.
                                if (inProvider) {
                                    val attrs = Xml.asAttributeSet(parser)
                                    // Lookup order: panelId in the card namespace, then
                                    // android:name, then an unqualified panelId attribute.
                                    val panelId = attrs.getAttributeValue(
                                        "http://schemas.talsarex.com/cardwidget",
                                        "panelId"
                                    ) ?: attrs.getAttributeValue(ns, "name") ?: attrs.getAttributeValue(
                                        null,
                                        "panelId"
                                    )
                                    val cleanPanelId = panelId?.trim().orEmpty()
                                    // A panel whose id is missing or only whitespace is dropped
                                    // entirely, not given a generated id.
                                    if (cleanPanelId.isNotEmpty()) {
                                        val labelRes = attrs.getAttributeResourceValue(ns, "label", 0)
                                        // The label comes from a resource, then a literal, else
                                        // "". parseWidgetInfoList replaces a blank label with the
                                        // provider label.
                                        val panelLabel = if (labelRes != 0) res.getString(labelRes)
                                        else attrs.getAttributeValue(ns, "label") ?: ""

                                        val panelPreview = attrs.getAttributeResourceValue(
                                            ns,
                                            "previewImage",
                                            0
                                        ).takeIf { it != 0 }

                                        // An empty value here makes the panel inherit the
                                        // provider's partnerId.
                                        val panelPartnerId = attrs.getAttributeValue(
                                            "http://schemas.talsarex.com/cardwidget",
                                            "partnerId"
                                        )?.trim().orEmpty()

                                        panels += XmlPanel(
                                            panelId = cleanPanelId,
                                            label = panelLabel,
                                            minWidthPx = parseDpToPx(
                                                attrs.getAttributeValue(ns, "minWidth"),
                                                dm
                                            ),
                                            minHeightPx = parseDpToPx(
                                                attrs.getAttributeValue(ns, "minHeight"),
                                                dm
                                            ),
                                            previewImageResId = panelPreview,
                                            partnerId = panelPartnerId
                                        )
                                    }
                                }
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        // Leaving the provider element stops later panel tags from being
                        // collected.
                        if (parser.name == "cardwidget-provider") {
                            inProvider = false
                        }
                    }
                }
                // next() also skips text and other event types, which the when above ignores.
                eventType = parser.next()
            }
            } finally {
                parser.close()
            }

            // The result is returned even when no provider tag was found, with all scalar fields
            // null and no panels.
            ParsedWidgetConfig(
                label = label,
                minWidthPx = minWidth,
                minHeightPx = minHeight,
                previewImageResId = preview,
                updatePeriodMillis = updatePeriod,
                partnerId = partnerId,
                panels = panels,
            )
        } catch (e: Exception) {
            // Any failure gives null, for example a package removed between the query and this
            // call, or malformed XML.
            null
        }
    }

    /**
     * Converts a dp string to host pixels, or returns null if it is blank or can't be parsed.
     */
    private fun parseDpToPx(dpString: String?, dm: DisplayMetrics): Int? {
        if (dpString.isNullOrBlank()) return null
        return try {
            // "dp" is removed before "dip", so both "16dp" and "16dip" become "16". A unit such as
            // "16px" fails toFloat and returns null.
            val dpValue = dpString.replace("dp", "", ignoreCase = true)
                .replace("dip", "", ignoreCase = true)
                .trim()
                .toFloat()
            // toInt truncates, so 10.5dp at density 1.5 (15.75 px) becomes 15.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm).toInt()
        } catch (_: NumberFormatException) {
            null
        }
    }

    /**
     * Converts a whole dp value to host pixels, truncating the same way.
     */
    private fun dpToPx(dp: Int, dm: DisplayMetrics): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), dm).toInt()

    /**
     * 读取 Card 的预览图。资源自身没有固有尺寸时，按 280dp × 120dp 设置边界。
     */
    fun getWidgetPreviewDrawable(info: CardWidgetInfo): Drawable? {
        // 0 means the card declared no preview image.
        if (info.previewImageResId == 0) return null
        return try {
            val res = hostContext.packageManager.getResourcesForApplication(info.packageName)
            @Suppress("DEPRECATION")
            val drawable = res.getDrawable(info.previewImageResId)?.mutate() ?: return null
            // A drawable with its own size is returned without bounds, so the caller sets them.
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                return drawable
            }
            // At density 2.0 the fallback bounds are 560 × 240 px.
            val dm = hostContext.resources.displayMetrics
            drawable.setBounds(
                0,
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, dm).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, dm).toInt()
            )
            drawable
        } catch (e: Exception) {
            // Any failure, such as the package being missing or an invalid resource id, yields no
            // preview.
            null
        }
    }

    // ─── CardWidgetId lifecycle ────────────────────────────────

    @JvmOverloads
    @Synchronized
    fun allocateCardWidgetId(authority: String, panelId: String = ""): Int {
        // @Synchronized gives concurrent callers distinct ids. The post-increment returns the
        // current value and then advances it.
        val id = nextId++
        cardWidgetMap[id] = CardRef(authority, panelId)
        return id
    }

    @Synchronized
    fun deallocateCardWidgetId(cardWidgetId: Int) {
        // Removing an unknown id does nothing.
        cardWidgetMap.remove(cardWidgetId)
    }

    /**
     * Returns null for an id that was never allocated or has been deallocated.
     */
    fun getAuthorityForCardWidgetId(cardWidgetId: Int): String? =
        cardWidgetMap[cardWidgetId]?.authority

    /**
     * Returns the first match. Panels of one provider share a package, so any of them gives the
     * same answer, and the result is null before a scan.
     */
    fun getPackageNameForAuthority(authority: String): String? =
        widgetInfoList.find { it.authority == authority }?.packageName

    /**
     * Returns an empty string for an unknown id or for a card allocated without a panel.
     */
    fun getPanelIdForCardWidgetId(cardWidgetId: Int): String =
        cardWidgetMap[cardWidgetId]?.panelId.orEmpty()

    // ─── Process wake / keepalive ───────────────────────────────

    fun wakeClientProcess(authority: String, packageName: String? = null): Boolean {
        // Two independent wake attempts. The method returns true if either one succeeded.
        var ok = false
        try {
            // Acquiring a provider client makes the system bring up the provider's process. The
            // client is closed at once, because only its availability matters.
            val client = hostContext.contentResolver.acquireUnstableContentProviderClient(authority)
            if (client != null) {
                ok = true
                client.close()
            }
        } catch (t: Throwable) {
            Log.w(TAG, "wake via provider failed @$authority: ${t.message}")
        }

        // An explicit package is preferred, and otherwise it is looked up from the scanned list.
        val pkg = packageName ?: getPackageNameForAuthority(authority)
        if (pkg != null) {
            try {
                // The activity start is attempted even when the provider wake already worked.
                hostContext.startActivity(
                    Intent(WAKE_ACTION).apply {
                        setPackage(pkg)
                        // NEW_TASK is needed when hostContext is not an Activity. The other flags
                        // keep the started activity out of recents and without a transition.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    }
                )
                ok = true
                Log.i(TAG, "wake via WAKE activity pkg=$pkg")
            } catch (t: Throwable) {
                Log.w(TAG, "wake via activity failed pkg=$pkg: ${t.message}")
                // The launcher intent is tried only when starting the WAKE activity threw, for
                // example when the package declares no such action.
                try {
                    hostContext.packageManager.getLaunchIntentForPackage(pkg)?.apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        hostContext.startActivity(this)
                        // ok becomes true only if a launch intent exists and starting it didn't
                        // throw.
                        ok = true
                    }
                } catch (t: Throwable) {
                    Log.w(TAG, "wake via launcher failed: ${t.message}")
                }
            }
        }
        return ok
    }

    // ─── Client calls ───────────────────────────────────────────

    @SuppressLint("ClickableViewAccessibility")
    fun createCardWidget(
        cardWidgetId: Int,
        targetView: SurfaceView,
        width: Int,
        height: Int,
        hostToken: IBinder? = null
    ): Boolean {
        // An unallocated id returns false without any IPC.
        val ref = cardWidgetMap[cardWidgetId] ?: return false
        val authority = ref.authority

        // hostToken 的取值优先级：SurfaceView.getHostToken() → 调用方显式传入
        // → SurfaceView.getWindowToken() → Activity 的 decorView。
        val finalToken: IBinder? = targetView.hostToken
            ?: hostToken
            ?: targetView.windowToken
            ?: (hostContext as? Activity)?.window?.decorView?.windowToken

        // Keys the card side reads. The 8dp corner radius is sent in host pixels, for example 16
        // px at density 2.0.
        val args = Bundle().apply {
            putInt("cardWidgetId", cardWidgetId)
            putInt("width", width)
            putInt("height", height)
            putString("panelId", ref.panelId)
            // 把当前屏幕密度下 8dp 的顶部圆角半径传给 Card 侧
            putFloat(
                "topCornerRadiusPx",
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f,
                    hostContext.resources.displayMetrics
                )
            )
            // 把宿主 authority 一并传给 Card 进程
            putString("hostAuthority", hostAuthority)
            // The binder is left out entirely when none of the four sources supplies a token.
            if (finalToken != null) putBinder("hostToken", finalToken)
        }

        // Null on any IPC failure, because callClient catches everything.
        val result = callClient(authority, "createCard", args) ?: return false

        // A missing SurfacePackage, or a value of another type, returns false and nothing is
        // bound.
        val pkg = result.parcelable<SurfaceControlViewHost.SurfacePackage>("surfacePackage") ?: return false

        return bindSurfacePackage(cardWidgetId, authority, targetView, pkg)
    }

    /**
     * Re-attach a previously created Card to a new SurfaceView.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun reattachCardWidget(
        cardWidgetId: Int,
        targetView: SurfaceView,
        width: Int,
        height: Int,
        hostToken: IBinder? = null
    ): Boolean {
        // Sends the same arguments as createCardWidget under the method name reattachCard, and
        // binds the result the same way.
        val ref = cardWidgetMap[cardWidgetId] ?: return false
        val authority = ref.authority

        val finalToken: IBinder? = targetView.hostToken
            ?: hostToken
            ?: targetView.windowToken
            ?: (hostContext as? Activity)?.window?.decorView?.windowToken

        val args = Bundle().apply {
            putInt("cardWidgetId", cardWidgetId)
            putInt("width", width)
            putInt("height", height)
            putString("panelId", ref.panelId)
            putFloat(
                "topCornerRadiusPx",
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f,
                    hostContext.resources.displayMetrics
                )
            )
            putString("hostAuthority", hostAuthority)
            if (finalToken != null) putBinder("hostToken", finalToken)
        }

        // Fails the same way as createCardWidget: no result, or no SurfacePackage, gives false.
        val result = callClient(authority, "reattachCard", args) ?: return false

        val pkg = result.parcelable<SurfaceControlViewHost.SurfacePackage>("surfacePackage") ?: return false

        return bindSurfacePackage(cardWidgetId, authority, targetView, pkg)
    }

    /**
     * Always returns true, whether or not the id was known or the remote call worked.
     */
    fun destroyCardWidget(cardWidgetId: Int): Boolean {
        val ref = cardWidgetMap[cardWidgetId]
        val authority = ref?.authority

        // The local surface is detached before the remote call, so the view is cleaned up even if
        // the card can't be reached.
        clearLocalSurface(cardWidgetId)

        // When the id is unknown the remote destroyCard call is skipped, but deallocation still
        // runs.
        if (authority != null) {
            val args = Bundle().apply {
                putInt("cardWidgetId", cardWidgetId)
            }
            callClient(authority, "destroyCard", args)
        }

        deallocateCardWidgetId(cardWidgetId)
        return true
    }

    fun dispatchTouchEvent(cardWidgetId: Int, event: MotionEvent): Boolean {
        // This runs on the ipcExecutor thread, so the map is read under the same monitor that
        // allocate and deallocate use.
        val ref = synchronized(this) { cardWidgetMap[cardWidgetId] } ?: return false
        val authority = ref.authority

        val args = Bundle().apply {
            putInt("cardWidgetId", cardWidgetId)
            // The event is parceled into the Bundle during the synchronous call, so the caller can
            // recycle it once this returns.
            putParcelable("touchEvent", event)
        }

        val result = callClient(authority, "dispatchTouchEvent", args)
        // A missing result, or one without a success flag, counts as not handled.
        return result?.getBoolean("success", false) ?: false
    }

    /**
     * 把输入法文本发送给指定 Card。
     */
    fun applyImeText(cardWidgetId: Int, text: String): Boolean {
        // Unknown ids return false without IPC.
        val authority = cardWidgetMap[cardWidgetId]?.authority ?: return false
        val args = Bundle().apply {
            putInt("cardWidgetId", cardWidgetId)
            putString("imeText", text)
        }
        // False when the call fails or the card doesn't report success.
        val result = callClient(authority, "applyImeText", args) ?: return false
        return result.getBoolean("success", false)
    }

    /**
     * True only when the card answers and reports success.
     */
    fun pingCardWidget(cardWidgetId: Int): Boolean {
        val ref = synchronized(this) { cardWidgetMap[cardWidgetId] } ?: return false
        val authority = ref.authority

        val args = Bundle().apply {
            putInt("cardWidgetId", cardWidgetId)
        }
        val result = callClient(authority, "ping", args)
        return result?.getBoolean("success", false) ?: false
    }

    /**
     * Requests a JPEG snapshot from the card and decodes it on the calling thread.
     */
    fun captureCardWidgetSnapshot(cardWidgetId: Int): Bitmap? {
        val ref = synchronized(this) { cardWidgetMap[cardWidgetId] } ?: return null
        val authority = ref.authority

        val args = Bundle().apply {
            putInt("cardWidgetId", cardWidgetId)
        }
        val result = callClient(authority, "captureSnapshot", args) ?: return null
        // The card's error text is only logged, and the caller just sees null.
        if (!result.getBoolean("success", false)) {
            val error = result.getString("error")
            Log.w(TAG, "captureSnapshot fail: $error")
            return null
        }
        val bytes = result.getByteArray("snapshotJpeg") ?: return null
        return try {
            // decodeByteArray returns null for bytes it can't decode, and that null is passed back
            // to the caller.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (t: Throwable) {
            Log.w(TAG, "decode snapshot: ${t.message}")
            null
        }
    }

    /**
     * contains uses the lambda's equality, so adding the same instance twice keeps a single
     * registration.
     */
    fun addOnClientDiedListener(listener: (Int) -> Unit) {
        synchronized(clientDiedListeners) {
            if (!clientDiedListeners.contains(listener)) clientDiedListeners += listener
        }
    }

    /**
     * The lock is shared with handleClientDied, which copies the list before calling listeners.
     */
    fun removeOnClientDiedListener(listener: (Int) -> Unit) {
        synchronized(clientDiedListeners) { clientDiedListeners -= listener }
    }

    /**
     * Returns the SurfaceControl of a live card's package, or null if the card isn't bound or the
     * call throws.
     */
    fun getSurfacePackageControl(cardWidgetId: Int): SurfaceControl? {
        val live = liveCards[cardWidgetId] ?: return null
        val pkg = live.surfacePackage ?: return null
        return try {
            pkg.getSurfaceControl()
        } catch (t: Throwable) {
            Log.w(TAG, "getSurfacePackageControl failed: ${t.message}")
            null
        }
    }

    // ─── Internal ───────────────────────────────────────────────

    /**
     * 将 SurfacePackage 绑定到指定 SurfaceView，并记录弱引用 + 注册 IBinder 死亡监听。
     * 绑定失败时尽量恢复此前的挂载；死亡回调会切回主线程做清理。
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindSurfacePackage(
        cardWidgetId: Int,
        authority: String,
        targetView: SurfaceView,
        pkg: SurfaceControlViewHost.SurfacePackage
    ): Boolean {
        // The old entry is removed first and is put back only in the failure path, if restoring it
        // works.
        val existing = liveCards.remove(cardWidgetId)

        // 绑定 Surface 到视图
        try {
            // Failure here lands in the catch below, which releases the new package and tries to
            // restore the old one.
            targetView.setChildSurfacePackage(pkg)
            // Touch forwarding replaces any earlier touch listener on the view, and it is
            // installed only after the attach worked.
            installTouchForwarding(targetView, cardWidgetId)
        } catch (t: Throwable) {
            Log.w(TAG, "setChildSurfacePackage failed: ${t.message}")
            // 尝试释放包以避免 Card 端泄漏
            safeReleasePackage(pkg)
            // 尝试恢复旧的挂载
            if (existing != null) {
                // Reattaches the previous package to the view it was on, if that view still
                // exists.
                val oldPkg = existing.surfacePackage
                try {
                    if (oldPkg != null) {
                        existing.surfaceViewRef.get()?.setChildSurfacePackage(oldPkg)
                        liveCards[cardWidgetId] = existing
                    } else {
                        // With no old package there is nothing to restore, so only its death link
                        // is removed.
                        unlinkDeath(existing)
                    }
                } catch (t2: Throwable) {
                    // If restoring throws, the old mount is dropped completely: its death link is
                    // removed and its package released.
                    unlinkDeath(existing)
                    safeReleasePackage(oldPkg)
                }
            }
            return false
        }

        // 新包已绑定，释放旧的挂载
        if (existing != null) {
            // On success the old package is released only after the new one is attached.
            unlinkDeath(existing)
            safeReleasePackage(existing.surfacePackage)
        }

        // 注册死亡监听（失败不影响主流程）
        val recipient = IBinder.DeathRecipient {
            // binderDied arrives on a binder thread. Posting moves the liveCards change and the
            // listener calls onto the main thread.
            mainHandler.post { handleClientDied(cardWidgetId) }
        }
        // Null when the remote binder can't be found. The card then stays bound but has no death
        // notification.
        val binder = linkSurfacePackageDeath(pkg, recipient)
        liveCards[cardWidgetId] = LiveCard(
            authority = authority,
            // 使用弱引用，确保 SurfaceView 被回收后 LiveCard 不强引用它
            surfaceViewRef = WeakReference(targetView),
            surfacePackage = pkg,
            deathRecipient = recipient,
            deathBinder = binder,
        )
        return true
    }

    /**
     * 为目标 SurfaceView 安装触摸转发：复制 MotionEvent 后在 [ipcExecutor] 上
     * 通过 [dispatchTouchEvent] 异步发往 Card 进程，并消费该事件。
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun installTouchForwarding(targetView: SurfaceView, cardWidgetId: Int) {
        // Focusability lets the requestFocus on ACTION_DOWN below take effect on the SurfaceView.
        targetView.isFocusable = true
        targetView.isFocusableInTouchMode = true
        targetView.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                view.requestFocus()
            }
            // A copy is needed because the executor runs later, after the framework may have
            // reused or recycled the original event.
            val copy = MotionEvent.obtain(event)
            // One thread keeps events in order, so a DOWN, MOVE, UP sequence reaches the card in
            // that order.
            ipcExecutor.execute {
                try {
                    dispatchTouchEvent(cardWidgetId, copy)
                } catch (t: Throwable) {
                    Log.w(TAG, "dispatchTouch async error: ${t.message}")
                } finally {
                    copy.recycle()
                }
            }
            // Returning true consumes every event, so the SurfaceView's own onTouchEvent is not
            // called.
            true
        }
    }

    private fun linkSurfacePackageDeath(
        pkg: SurfaceControlViewHost.SurfacePackage,
        recipient: IBinder.DeathRecipient
    ): IBinder? {
        // Without a resolvable binder, no death link is made.
        val binder = resolveRemoteBinder(pkg) ?: return null
        return try {
            binder.linkToDeath(recipient, 0)
            binder
        } catch (e: RemoteException) {
            // 远端已死
            mainHandler.post { recipient.binderDied() }
            null
        } catch (t: Throwable) {
            Log.w(TAG, "linkToDeath failed: ${t.message}")
            null
        }
    }

    private fun resolveRemoteBinder(pkg: SurfaceControlViewHost.SurfacePackage): IBinder? {
        return try {
            // 反射尝试 getRemoteInterface()
            val m = pkg.javaClass.methods.firstOrNull { it.name == "getRemoteInterface" && it.parameterTypes.isEmpty() }
            // The field scan below runs only when this lookup or invocation throws, not when the
            // method is simply absent.
            val remote = m?.invoke(pkg) as? IInterface
            remote?.asBinder()
        } catch (_: Throwable) {
            // 再尝试扫描字段
            try {
                // Takes the first declared field whose name contains "Remote" or "Interface",
                // ignoring case, and accepts it only if its value is an IBinder or an IInterface.
                val field = pkg.javaClass.declaredFields.firstOrNull {
                    it.name.contains("Remote", ignoreCase = true) || it.name.contains("Interface", ignoreCase = true)
                }
                field?.isAccessible = true
                val v = field?.get(pkg)
                when (v) {
                    is IBinder -> v
                    is IInterface -> v.asBinder()
                    else -> null
                }
            } catch (_: Throwable) { null }
        }
    }

    private fun unlinkDeath(live: LiveCard) {
        // Both the binder and the recipient are required; otherwise nothing was linked.
        val b = live.deathBinder ?: return
        val r = live.deathRecipient ?: return
        // Unlink failures are ignored, for example when the binder is already dead.
        try { b.unlinkToDeath(r, 0) } catch (_: Throwable) {}
    }

    private fun safeReleasePackage(pkg: SurfaceControlViewHost.SurfacePackage?) {
        // A null package is ignored, and release errors are only logged.
        try { pkg?.release() } catch (t: Throwable) {
            Log.w(TAG, "SurfacePackage.release failed: ${t.message}")
        }
    }

    /**
     * 清理当前进程内对某个 cardWidgetId 的 SurfaceView 绑定、死亡监听与 SurfacePackage，
     * 但不调用远端 `destroyCard`。
     */
    private fun clearLocalSurface(cardWidgetId: Int) {
        // Does nothing for an id with no live binding.
        val live = liveCards.remove(cardWidgetId) ?: return
        unlinkDeath(live)

        // Runs only while the view is still reachable. Below API 30 the view is left untouched.
        live.surfaceViewRef.get()?.let { sv ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    sv.setOnTouchListener(null)
                    // 解除子 Surface 绑定（API 30+）
                    clearChildSurfacePackage(sv)
                } catch (t: Throwable) {
                    Log.w(TAG, "clear SurfaceView failed: ${t.message}")
                }
            }
        }

        // The package is released even when the SurfaceView has already been collected.
        safeReleasePackage(live.surfacePackage)
    }

    /** setChildSurfacePackage(null) 的反射兼容（API 30+ 才有该方法）。 */
    private fun clearChildSurfacePackage(sv: SurfaceView) {
        try {
            // The explicit parameter type picks the single-argument overload, so that null can be
            // passed to it.
            val m = SurfaceView::class.java.getMethod(
                "setChildSurfacePackage", SurfaceControlViewHost.SurfacePackage::class.java)
            m.invoke(sv, null)
        } catch (t: Throwable) {
            Log.w(TAG, "clearChildSurfacePackage invoke failed: ${t.message}")
        }
    }

    /** 按 SurfaceView 当前尺寸重新创建仍挂载着的 Card。 */
    private fun refreshCardWidget(cardWidgetId: Int) {
        // Skipped when the card isn't live, when its view is gone, or when the view has no size
        // yet, such as 0 × 0 before layout.
        val live = liveCards[cardWidgetId] ?: return
        val sv = live.surfaceViewRef.get() ?: return
        val width = sv.width.takeIf { it > 0 } ?: return
        val height = sv.height.takeIf { it > 0 } ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Calls createCard again rather than reattach, and bindSurfacePackage then swaps out
            // the old package.
            createCardWidget(cardWidgetId, sv, width, height, sv.windowToken)
        }
    }

    /**
     * 远端 Client 进程死亡时在主线程调用：
     *   1. 清理本地 SurfaceView / 监听；
     *   2. 通知 [clientDiedListeners] 回调。
     */
    private fun handleClientDied(cardWidgetId: Int) {
        Log.w(TAG, "client died for cardWidgetId=$cardWidgetId")
        // Only the local state is cleared. The cardWidgetMap entry is kept, so the same id can be
        // created again.
        clearLocalSurface(cardWidgetId)
        // 快照监听器列表，防止回调期间订阅方修改
        val snapshot: List<(Int) -> Unit> = synchronized(clientDiedListeners) {
            clientDiedListeners.toList()
        }
        for (l in snapshot) {
            // A throwing listener is logged, and the remaining listeners still run.
            try { l(cardWidgetId) } catch (t: Throwable) {
                Log.w(TAG, "onClientDied callback error: ${t.message}")
            }
        }
    }

    /**
     * 跨进程调用入口：在调用线程执行 contentResolver.call，捕获所有异常，
     * 防止远端 ContentProvider 崩溃或进程死亡导致宿主崩溃。返回 null 表示调用失败。
     */
    private fun callClient(authority: String, method: String, args: Bundle?): Bundle? {
        // Runs on the caller's thread and blocks until the card answers. Create and reattach calls
        // from the main thread wait here.
        return try {
            // The URI carries only the authority, and the method string selects the operation on
            // the card side.
            val uri = Uri.parse("content://$authority")
            hostContext.contentResolver.call(uri, method, null, args)
        } catch (e: DeadObjectException) {
            Log.w(TAG, "callClient DeadObject $method@$authority")
            null
        } catch (e: RemoteException) {
            Log.w(TAG, "callClient RemoteException $method@$authority: ${e.message}")
            null
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "callClient IllegalArgument $method@$authority: ${e.message}")
            null
        } catch (t: Throwable) {
            Log.w(TAG, "callClient error $method@$authority: ${t.message}")
            null
        }
    }

    /**
     * 在主线程执行 Card 的 PendingIntent：先交给 [launchDelegate]，
     * 未处理时依次兜底 `startActivity(intent)` 与 `PendingIntent.send()`。
     */
    private fun executePendingIntent(
        cardWidgetId: Int,
        pendingIntent: PendingIntent,
        intent: Intent?
    ) {
        // Read only for the log line below.
        val component = intent?.component
        val hasDelegate = launchDelegate != null
        Log.i(TAG, "executePendingIntent id=$cardWidgetId intent=$component hasDelegate=$hasDelegate")
        // Posted so that the delegate, startActivity and send always run on the main thread,
        // whatever thread called this.
        mainHandler.post {
            // launchDelegate is read again here because it may have changed between the call and
            // the posted run.
            val delegate = launchDelegate
            if (delegate != null) {
                try {
                    // true means handled. false, or an exception, falls through to the fallbacks.
                    if (delegate(cardWidgetId, intent, pendingIntent)) return@post
                } catch (t: Throwable) {
                    Log.w(TAG, "launchDelegate failed for cardWidgetId=$cardWidgetId: ${t.message}")
                }
            }
            if (intent != null) {
                try {
                    // Works on a copy, so the intent passed in is not changed.
                    val launch = Intent(intent)
                    // Removing the grant flags means the host passes none of its URI permissions
                    // to the started activity.
                    launch.removeFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    )
                    // NEW_TASK is needed when hostContext is not an Activity.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Direct start happens only when every match is exported. Otherwise the
                    // PendingIntent below is sent instead.
                    if (resolvesToExportedActivities(launch)) {
                        hostContext.startActivity(launch)
                        return@post
                    }
                } catch (t: Throwable) {
                    Log.w(TAG, "startActivity failed for cardWidgetId=$cardWidgetId: ${t.message}")
                }
            }
            try {
                // Also reached when the intent is null, or when the direct start threw or was
                // refused.
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                Log.w(TAG, "PendingIntent send failed for cardWidgetId=$cardWidgetId: ${e.message}")
            }
        }
    }

    /** Card 提供的 Intent 仅在所有匹配的目标 Activity 均已导出时才由宿主直接启动。 */
    private fun resolvesToExportedActivities(launch: Intent): Boolean {
        // MATCH_DEFAULT_ONLY keeps only activities declaring the DEFAULT category, the same set
        // startActivity considers for an implicit intent.
        @Suppress("DEPRECATION")
        val matches = hostContext.packageManager.queryIntentActivities(
            launch,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // No match gives false. With two matches where one is not exported, the result is also
        // false.
        return matches.isNotEmpty() && matches.all { it.activityInfo?.exported == true }
    }
}
