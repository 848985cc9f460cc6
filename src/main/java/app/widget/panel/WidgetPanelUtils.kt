package app.widget.panel

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.compose.animation.core.InternalAnimationApi
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.createDeferredAnimation
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.talsarex.data.bean.PanelBean
import com.talsarex.data.bean.PanelType
import com.talsarex.features.widget.WidgetPanelItem
import app.dispatch3.ObjectWrapper
import app.event.EventBus
import app.event.EventType
import pinyin.BadFormatCombinationException
import pinyin.PinyinOption
import pinyin.PinyinResource
import app.prefs2.SettingsStore
import util.RandomUtils
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.Properties
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

/**
 * Widget panel public utility class
 */
abstract class WidgetPanelUtils {

    // ── Version ───────────────────────────────────────────────────────────

    /** Returns the version of this extender. */
    abstract fun getVersion(): VersionInfo

    companion object {

        // ── Cached version-check singleton ──
        @Volatile
        @JvmField
        var instance: WidgetPanelUtils? = null

        /** Read limit used when marking image streams (5 MiB). */
        private const val MARK_LIMIT = 5242880

        /**
         * Checks whether the extender version is at least the given
         * major.minor version.
         */
        @JvmStatic
        fun isExtenderVersionAtLeast(target: VersionInfo): Boolean {
            // Double-checked init: the @Volatile field lets the fast path skip the lock, and the
            // second null check inside the lock keeps a racing thread from building a second
            // extender.
            val ext = instance ?: synchronized(WidgetPanelUtils::class.java) {
                instance ?: try {
                    ExtenderV2().apply { instance = this }
                } catch (unused: NoClassDefFoundError) {
                    android.util.Log.w(
                        "ExtenderVersion",
                        "No versioning extender found. Falling back to default."
                    )
                    ExtenderV1().apply { instance = this }
                }
            }
            val current = ext.getVersion()
            val targetMajor = target.major
            val targetMinor = target.minor
            // Major decides unless equal, then minor decides. For example, current 2.0 against
            // target 1.9 gives true, current 1.3 against 1.2 gives true, and 1.1 against 1.2 gives
            // false.
            val order = if (current.major == targetMajor) {
                current.minor.compareTo(targetMinor)
            } else {
                current.major.compareTo(targetMajor)
            }
            return order >= 0
        }

        // ── Icons ────────────────────────────────────────────────────────

        /** Cached Filled.Delete icon. */
        @JvmField
        var deleteIconCache: ImageVector? = null

        /**
         * Bit-stores two floats (x and y) into a single long. Keeps the raw
         * bits of x in the upper 32 bits and those of y in the lower 32 bits.
         */
        @JvmStatic
        fun packFloats(x: Float, y: Float): Long {
            val rawBitsX = java.lang.Float.floatToRawIntBits(x)
            // The mask is required because toLong() sign-extends. Without it, a negative y would
            // fill the upper 32 bits with ones and overwrite x. For example, x=1.0f (0x3F800000)
            // and y=2.0f (0x40000000) pack to 0x3F80000040000000.
            return (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL) or
                    (rawBitsX.toLong() shl 32)
        }


        /**
         * This form returns exactly b at t=1 and exactly a at t=0. For example, lerp(0, 10, 0.3) =
         * 3.
         */
        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float = a * (1.0f - t) + b * t

        /** Linear interpolation of ints. */
        @JvmStatic
        fun lerpInt(a: Int, b: Int, t: Float): Int {
            // For example, a=10, b=20, t=0.25 gives diff 2.5, which rounds half up to 3, so the
            // result is 13. A NaN t throws instead of returning a number.
            val diff = (b - a).toDouble() * t
            val result: Int = when {
                diff.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                // The rounded offset is clamped to the Int range before conversion, so a huge t
                // saturates rather than wrapping.
                diff > 2.147483647E9 -> Int.MAX_VALUE
                diff < -2.147483648E9 -> Int.MIN_VALUE
                else -> Math.round(diff).toInt()
            }
            return a + result
        }

        // Out of the build: CameraX capture-callback internals that R8 merged in (CameraCaptureCallbacks.createComboCallback); no caller.
        /*
        /**
         * Combines callbacks into a single one: none → a no-op callback,
         * one → that callback, several → a callback forwarding to all of them.
         */
        @JvmStatic
        fun combine(vararg callbacks: CaptureCallback): CaptureCallback {
            val list = Arrays.asList(*callbacks)
            if (list.isEmpty()) {
                return NoOpCaptureCallback()
            }
            if (list.size == 1) {
                return list[0]
            }
            return ComboCaptureCallback(list)
        }
        */

        // ── Panel persistence helpers ──────────────────────────────────────

        /**
         * Converts a legacy widget intentData into a widget page and returns
         * the new page id; other values are returned unchanged.
         */
        @JvmStatic
        fun createWidgetPage(context: Context, intentData: String): String {
            var data = intentData
            // Fast path: already a wpage_ key, or empty / not a legacy
            // package+class format → return as-is
            if (!TextUtils.isEmpty(data) && !isWidgetPageId(data)) {
                val isLegacy = data.contains("TalsaRexWidget")
                if (isLegacy) {
                    // Strip "panel|" prefix if present
                    val legacySpec = if (data.startsWith(
                            "panel|"
                        )
                    ) {
                        // The 6 characters removed are the "panel|" prefix. The legacy settings
                        // keys below still use the full, unstripped data.
                        data.substring(6)
                    } else {
                        data
                    }
                    val parts =
                        legacySpec.split("TalsaRexWidget", limit = 2)
                    // The split keeps only the first "TalsaRexWidget": "pkgTalsaRexWidgetcls"
                    // gives package "pkg" and class "cls". Without a separator, the input is
                    // returned unchanged.
                    if (parts.size >= 2) {
                        val newPageId = "wpage_" + RandomUtils.randomString(12)
                        val instanceId = RandomUtils.randomString(10)

                        val item = WidgetPanelItem()
                        item.setInstanceId(instanceId)
                        item.setPackageName(parts[0])
                        item.setClassName(parts[1])
                        item.setLabel(parts[1])

                        // Keys under the legacy intentData scheme
                        val legacyWidthKey = data + "Width"
                        val legacyHeightKey = data + "Height"
                        val legacyBgKey = data + "Back"
                        val legacyWidgetIdKey = data + "WidgetID"

                        // Missing legacy values fall back to width and height 200, background 1
                        // and widget id 0.
                        val width = SettingsStore.getInstance(context)
                            .getInt(200, legacyWidthKey)
                        val height = SettingsStore.getInstance(context)
                            .getInt(200, legacyHeightKey)
                        val bg = SettingsStore.getInstance(context)
                            .getInt(1, legacyBgKey)
                        val wid = SettingsStore.getInstance(context)
                            .getInt(0, legacyWidgetIdKey)
                        item.setWidth(width)
                        item.setHeight(height)
                        item.setBackground(bg)

                        val widgetList = ArrayList<WidgetPanelItem>()
                        widgetList.add(item)

                        // Rewrite legacy keys into the new scheme
                        val newWidthKey =
                            buildPanelKey(newPageId, instanceId) + "Width"
                        val newHeightKey =
                            buildPanelKey(newPageId, instanceId) + "Height"
                        val newBackKey =
                            buildPanelKey(newPageId, instanceId) + "Back"
                        val newWidgetIdKey =
                            buildPanelKey(newPageId, instanceId) + "WidgetID"

                        // A widget id of 0 means none was stored, so no key is written for it
                        // under the new scheme.
                        if (wid != 0) {
                            SettingsStore.getInstance(context)
                                .put(wid, newWidgetIdKey)
                        }
                        SettingsStore.getInstance(context)
                            .put(width, newWidthKey)
                        SettingsStore.getInstance(context)
                            .put(height, newHeightKey)
                        SettingsStore.getInstance(context)
                            .put(bg, newBackKey)

                        // Persist the new page
                        savePanelPage(context, newPageId, widgetList, true)

                        // Update panel order references
                        var changed = false
                        for (panel in PanelBean.sAllFloatPanelConfig) {
                            // Panels are matched on the original intentData, with any "panel|"
                            // prefix included, because that is the value the panel configs hold.
                            if (panel.panelType === PanelType.WIDGET_PANEL
                                && intentData == panel.intentData
                            ) {
                                panel.intentData = newPageId
                                changed = true
                            }
                        }
                        if (changed) {
                            // The panel order is written only when some reference actually
                            // changed.
                            PanelBean.savePanelOrder(
                                context,
                                PanelBean.sAllFloatPanelConfig,
                                true
                            )
                        }
                        return newPageId
                    }
                }
                return data
            }
            return data
        }

        /** Builds the Filled.Delete icon once and caches it. */
        @JvmStatic
        fun getDeleteIcon(): ImageVector {
            // The icon is built once and then reused from the static cache.
            deleteIconCache?.let { return it }
            // The 24x24 dp size matches a 24x24 viewport, so one path unit maps to one dp.
            val builder = ImageVector.Builder(
                "Filled.Delete",
                24.dp,
                24.dp,
                24.0f,
                24.0f,
                autoMirror = false
            )
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            path.moveTo(6.0f, 19.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(8.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.verticalLineTo(7.0f)
            path.horizontalLineTo(6.0f)
            path.verticalLineToRelative(12.0f)
            path.close()
            path.moveTo(19.0f, 4.0f)
            path.horizontalLineToRelative(-3.5f)
            path.lineToRelative(-1.0f, -1.0f)
            path.horizontalLineToRelative(-5.0f)
            path.lineToRelative(-1.0f, 1.0f)
            path.horizontalLineTo(5.0f)
            path.verticalLineToRelative(2.0f)
            path.horizontalLineToRelative(14.0f)
            path.verticalLineTo(4.0f)
            path.close()
            builder.addPath(pathData = path.nodes, pathFillType = DefaultFillType, fill = fill)
            val icon = builder.build()
            deleteIconCache = icon
            return icon
        }

        /** Wraps the locales of the configuration into a LocaleListCompat. */
        @JvmStatic
        fun wrapLocales(configuration: Configuration): LocaleListCompat {
            val list: LocaleList = configuration.locales
            return LocaleListCompat.wrap(list)
        }

        /**
         * Reads the orientation by asking each ImageHeaderParser in turn,
         * resetting the stream after every attempt.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getOrientation(
            parsers: ArrayList<*>,
            stream: InputStream?,
            arrayPool: ArrayPool,
        ): Int {
            if (stream == null) return -1
            // Streams without mark support are wrapped so that reset() can rewind them between
            // parsers.
            val wrapped =
                if (stream.markSupported()) stream else RecyclableBufferedInputStream(stream, arrayPool)
            // The mark comes before any parser reads. A parser reading past MARK_LIMIT (5 MiB)
            // would invalidate the mark, and reset() would then throw.
            wrapped.mark(MARK_LIMIT)
            for (i in parsers.indices) {
                val parser = parsers[i] as ImageHeaderParser
                val result = try {
                    parser.getOrientation(wrapped, arrayPool)
                } finally {
                    // The reset runs in finally, so the stream is rewound even when a parser
                    // throws, before the exception propagates.
                    wrapped.reset()
                }
                // -1 means the parser could not tell the orientation; the first other value wins.
                if (result != -1) return result
            }
            return -1
        }

        /**
         * Classifies the image stream by checking each ImageHeaderParser until
         * one returns a known type.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageType(
            parsers: ArrayList<*>,
            stream: InputStream?,
            arrayPool: ArrayPool,
        ): ImageType {
            if (stream == null) return ImageType.UNKNOWN
            val wrapped =
                if (stream.markSupported()) stream else RecyclableBufferedInputStream(stream, arrayPool)
            wrapped.mark(MARK_LIMIT)
            for (i in parsers.indices) {
                val parser = parsers[i] as ImageHeaderParser
                val type = try {
                    parser.getType(wrapped)
                } finally {
                    wrapped.reset()
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageType.UNKNOWN
        }

        /**
         * Classifies an in-memory byte buffer by checking each
         * ImageHeaderParser until one returns a known type.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromBuffer(
            parsers: ArrayList<*>,
            buffer: ByteBuffer?,
        ): ImageType {
            if (buffer == null) return ImageType.UNKNOWN
            for (i in parsers.indices) {
                val parser = parsers[i] as ImageHeaderParser
                val type = try {
                    parser.getType(buffer)
                } finally {
                    // Rewind the buffer for the next parser
                    (buffer as Buffer).position(0)
                }
                if (type != ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageType.UNKNOWN
        }

        /** Build the config-key prefix for a panel's two-component key. */
        @JvmStatic
        fun buildPanelKey(pageId: String?, instanceId: String?): String {
            // For example, ("wpage_X", "Y") gives "panel|wpage_X|Y". A null part is concatenated
            // as "null".
            return ("panel|" + pageId) + "|" + instanceId
        }

        /**
         * Whether an id carries the widget-panel prefix.
         */
        @JvmStatic
        fun isWidgetPageId(id: String?): Boolean {
            return id != null && id.startsWith("wpage_")
        }

        /** Whether every pointer change in the event comes from a mouse. */
        @JvmStatic
        fun allItemsDone(requests: PointerEvent): Boolean {
            val list = requests.changes
            val size = list.size
            for (i in 0 until size) {
                // Returns true only if every change is from a mouse, and also when the event has
                // no changes.
                if (list[i].type != PointerType.Mouse) return false
            }
            return true
        }

        /** SettingsStore key for a page's config list. */
        @JvmStatic
        fun getPageKey(pageId: String): String {
            return "widget_panel_page_$pageId"
        }

        /**
         * Load the list of WidgetPanelItem for a page. Legacy intentData is
         * first converted into a page id.
         */
        @JvmStatic
        fun loadPanelItems(
            context: Context,
            intentData: String?,
        ): ArrayList<WidgetPanelItem> {
            if (TextUtils.isEmpty(intentData)) return ArrayList()
            // intentData is non-empty here. This call may migrate legacy data and write settings
            // as a side effect.
            val pageId = createWidgetPage(context, intentData!!)
            // Ids that are neither migrated nor prefixed with wpage_ yield an empty list rather
            // than a lookup.
            if (!isWidgetPageId(pageId)) return ArrayList()
            val json = SettingsStore.getInstance(context)
                .getJsonList(getPageKey(pageId), WidgetPanelItem::class.java)
            // The caller receives its own list, so adding or removing items does not touch the
            // loaded list.
            return ArrayList(json)
        }

        /** Walks up the view hierarchy when the editor has no hint text. */
        @JvmStatic
        fun findParentView(input: InputConnection?, target: EditorInfo, listener: TextView) {
            if (input == null) return
            if (target.hintText != null) return
            var parent: ViewParent? = listener.parent
            while (parent is View) {
                parent = parent.parent
            }
        }

        /**
         * Gets the current Resources from the LocalContext.
         */
        @Composable
        @JvmStatic
        fun currentResources(): Resources {
            // Reading the configuration local subscribes this composable to configuration changes,
            // so the returned resources are fetched again after a change.
            LocalConfiguration.current
            return LocalContext.current.resources
        }

        /**
         * Persist a page by id, then publishes a page-change event if
         * requested.
         */
        @JvmStatic
        fun savePanelPage(
            context: Context,
            intentData: String,
            items: ArrayList<WidgetPanelItem>,
            notify: Boolean,
        ) {
            val pageId = intentData
            // intentData must already be a wpage_ id. Anything else writes nothing and publishes
            // no event.
            if (TextUtils.isEmpty(pageId)) return
            if (!isWidgetPageId(pageId)) return
            SettingsStore.getInstance(context)
                .putObjectList(getPageKey(pageId), items)
            if (notify) {
                EventBus.getInstance()
                    .publish(EventType.WidgetPanelPageChange, pageId)
            }
        }

        /**
         * Looks up the pinyin syllables of a character and formats them
         * according to the given tone option.
         */
        @JvmStatic
        @Throws(BadFormatCombinationException::class)
        fun splitPinyinTones(
            hex: Char,
            style: ObjectWrapper,
        ): Array<String>? {
            // Get the raw pinyin string from the lookup table (String format)
            val table = PinyinResource.resource
            // The table key is the upper-case hex of the char code; for example, code 0x4E00
            // becomes "4E00".
            var entry = (table.second as Properties)
                .getProperty(Integer.toHexString(hex.code).uppercase(Locale.getDefault()))
            // Only values wrapped in parentheses count. "(none0)" and any malformed entry make the
            // method return null.
            if (entry == null || entry == "(none0)" || !entry.startsWith("(") || !entry.endsWith(")")) {
                entry = null
            }

            // Extract the comma-separated tone list between the parentheses
            val parts = if (entry != null) {
                // The text between the first "(" and the last ")" is split on commas, so
                // "(zhong1,zhong4)" gives ["zhong1", "zhong4"].
                Pattern.compile(",").split(entry.substring(entry.indexOf("(") + 1, entry.lastIndexOf(")")))
            } else {
                null
            }

            if (parts != null) {
                for (k in parts.indices) {
                    var word = parts[k]
                    val toneMark = PinyinOption.WITH_TONE_MARK
                    val toneType = style.value as PinyinOption
                    val vCharType = PinyinOption.WITH_U_AND_COLON

                    // Tone marks cannot be combined with the fixed v-char output
                    if (toneMark == toneType) {
                        throw BadFormatCombinationException("tone marks cannot be added to v or u:")
                    }
                    if (PinyinOption.WITHOUT_TONE == toneType) {
                        // Strip the tone numbers
                        word = word.replace(Regex("[1-5]"), "")
                    } else if (toneMark == toneType) {
                        // Use 'v' for 'ü' while placing the tone mark
                        word = word.replace("u:", "v").lowercase(Locale.getDefault())

                        // Case: has a digit (e.g. "miao4" -> "miào")
                        if (word.matches(Regex("[a-z]*[1-5]?"))) {
                            if (word.matches(Regex("[a-z]*[1-5]"))) {
                                val confidence = Character.getNumericValue(word[word.length - 1])
                                var uIndex = word.indexOf('a')
                                val eIndex = word.indexOf('e')
                                val ouIndex = word.indexOf("ou")

                                var vowel: Char

                                if (-1 != uIndex) {
                                    vowel = 'a'
                                } else if (-1 != eIndex) {
                                    // Use e for the tone
                                    vowel = 'e'
                                    uIndex = eIndex
                                } else if (-1 == ouIndex) {
                                    // Fallback to last vowel if none of the above exist
                                    vowel = '$'
                                    // If no vowel is found, the scan ends with uIndex -1 and vowel
                                    // still '$', so the rebuild below is skipped and the word
                                    // keeps its digit.
                                    uIndex = word.length - 1
                                    while (uIndex >= 0) {
                                        if (word[uIndex].toString()
                                                .matches(Regex("[aeiouv]"))
                                        ) {
                                            vowel = word[uIndex]
                                            break
                                        }
                                        uIndex--
                                    }
                                } else {
                                    // Use o for the tone
                                    vowel = "ou"[0]
                                    uIndex = ouIndex
                                }

                                // A match on 'a', 'e' or "ou" leaves vowel set to a letter, so
                                // only the fallback scan can reach here with '$'.
                                if ('$' != vowel && -1 != uIndex) {
                                    // Each vowel of "aeiouv" owns five consecutive slots, for
                                    // tones 1 to 5. The index is vowelIndex*5 + (tone-1), so 'e'
                                    // with tone 4 reads slot 1*5+3 = 8.
                                    val charArray = "\u0101\u00e1\u0103\u00e0a\u0113\u00e9\u0115\u00e8e\u012b\u00ed\u012d\u00eci\u014d\u00f3\u014f\u00f2o\u016b\u00fa\u016d\u00f9u\u01d6\u01d8\u01da\u01dc\u00fc"
                                    val stringIndex = "aeiouv".indexOf(vowel)

                                    // Rebuild word with tone mark; charArray has 5 tone-variants per vowel
                                    word = StringBuffer()
                                        .append(
                                            word.substring(0, uIndex).replace(
                                                "v",
                                                "\u00fc"
                                            )
                                        )
                                        .append(charArray[stringIndex * 5 + (confidence - 1)])
                                        .append(
                                            word.substring(uIndex + 1, word.length - 1).replace(
                                                "v",
                                                "\u00fc"
                                            )
                                        )
                                        .toString()
                                }
                            } else {
                                // No tone number: replace v with ü for direct display
                                word = word.replace("v", "\u00fc")
                            }
                        }
                    }

                    // Apply the v-char output option
                    if (PinyinOption.WITH_V == vCharType) {
                        word = word.replace("u:", "v")
                    } else if (PinyinOption.WITH_U_UNICODE == vCharType) {
                        word = word.replace("u:", "\u00fc")
                    }

                    // Apply the case option
                    if (PinyinOption.UPPERCASE == PinyinOption.LOWERCASE) {
                        word = word.uppercase(Locale.getDefault())
                    }
                    // The split array is rewritten in place and returned, one formatted reading
                    // per element.
                    parts[k] = word
                }
                return parts
            }
            return null
        }

        // Out of the build: R8 merged Compose animation's internal AnimatedContent machinery (AnimatedContentTransitionScopeImpl, SizeModifier and AnimatedContentMeasurePolicy are internal; no caller).
        /*
        /**
         * Animates between the states of a transition, keeping every still
         * visible state composed inside a single layout.
         */
        @OptIn(InternalAnimationApi::class)
        @Composable
        @JvmStatic
        fun <S> TransitionAnimatedContent(
            transition: Transition<S>,
            modifier: Modifier,
            transitionSpec: (ContentTransitionScope<S>) -> ContentTransformSpec,
            contentKey: (S) -> Any?,
            content: ComposableLambda,
        ) {
            // Reading the layout direction local makes this recompose when the direction changes.
            LocalLayoutDirection.current
            val rootScope = remember(transition) { ContentTransitionScope(transition) }
            val currentlyVisible = remember(transition) { mutableStateListOf(transition.currentState) }
            val contentMap = remember(transition) { LinkedHashMap<S, ComposableLambda>() }
            // Invariant: the current state is always in the visible list.
            if (!currentlyVisible.contains(transition.currentState)) {
                currentlyVisible.clear()
                currentlyVisible.add(transition.currentState)
            }
            // Once the transition settles, only the current state stays visible, and the content
            // map is rebuilt below.
            if (transition.currentState == transition.targetState) {
                if (currentlyVisible.size != 1 || currentlyVisible[0] != transition.currentState) {
                    currentlyVisible.clear()
                    currentlyVisible.add(transition.currentState)
                }
                if (contentMap.size != 1 || contentMap.containsKey(transition.currentState)) {
                    contentMap.clear()
                }
            }
            if (transition.currentState != transition.targetState &&
                !currentlyVisible.contains(transition.targetState)
            ) {
                // Replace a visible state with the same key, or add the target
                val index = currentlyVisible.indexOfFirst {
                    contentKey(it) == contentKey(transition.targetState)
                }
                if (index == -1) {
                    currentlyVisible.add(transition.targetState)
                } else {
                    currentlyVisible[index] = transition.targetState
                }
            }
            // All visible states get fresh lambdas whenever either the current or the target state
            // lacks one.
            if (!contentMap.containsKey(transition.targetState) ||
                !contentMap.containsKey(transition.currentState)
            ) {
                contentMap.clear()
                for (i in 0 until currentlyVisible.size) {
                    val state = currentlyVisible[i]
                    contentMap[state] = composableLambda(
                        currentComposer,
                        885640742,
                        true,
                        ContentItemLambda(transition, state, transitionSpec, rootScope, currentlyVisible, content)
                    )
                }
            }
            val segment = transition.segment
            // The spec is evaluated once per segment, that is, per pair of initial and target
            // states.
            val contentTransform = remember(rootScope, segment) { transitionSpec(rootScope) }

            // Size animation is only active while the states differ
            val shouldAnimateSize = remember(rootScope) { mutableStateOf(false) }
            val sizeTransform = rememberUpdatedState(contentTransform.sizeTransform)
            val scopeTransition = rootScope.transition
            // Size animation turns on when the states differ and a size transform exists. It stays
            // on until the transition settles, even if the transform becomes null.
            if (scopeTransition.currentState == scopeTransition.targetState) {
                shouldAnimateSize.value = false
            } else if (sizeTransform.value != null) {
                shouldAnimateSize.value = true
            }
            var sizeModifier: Modifier = Modifier
            if (shouldAnimateSize.value) {
                // The deferred size animation exists only while the flag is set.
                val sizeAnimation = scopeTransition.createDeferredAnimation(IntSize.VectorConverter, null)
                sizeModifier = remember(sizeAnimation) {
                    Modifier.clipToBounds().then(SizeAnimationModifier(rootScope, sizeAnimation, sizeTransform))
                }
            }
            val measurePolicy = remember { ContentMeasurePolicy(rootScope) }
            Layout(
                modifier = modifier.then(sizeModifier),
                measurePolicy = measurePolicy
            ) {
                for (i in 0 until currentlyVisible.size) {
                    val state = currentlyVisible[i]
                    // Keying by content key keeps each child's composition state attached to its
                    // key when the list order changes.
                    key(contentKey(state)) {
                        contentMap[state]?.invoke(currentComposer, 0)
                    }
                }
            }
        }
        */

        // Out of the build: R8 merged Compose animation's internal AnimatedContent entry (it needs the internal machinery above; no caller).
        /*
        /**
         * Animates content changes of a target state. Content is always
         * aligned to the top start and keyed by its state.
         */
        @Composable
        @JvmStatic
        fun AnimatedContent(
            targetState: String,
            modifier: Modifier,
            transitionSpec: (ContentTransitionScope<String>) -> ContentTransformSpec,
            contentAlignment: Alignment,
            label: String,
            contentKey: (String) -> Any?,
            content: ComposableLambda,
        ) {
            val transition = updateTransition(targetState, label)
            TransitionAnimatedContent(transition, modifier, transitionSpec, { it }, content)
        }
        */

        /** Waits until every pointer of an event has just gone down. */
        @JvmStatic
        suspend fun AwaitPointerEventScope.awaitDown(): PointerEvent {
            var event: PointerEvent
            do {
                event = awaitPointerEvent(PointerEventPass.Main)
                val changes = event.changes
                var allDown = true
                // An event counts only when every change has just gone down. An event with no
                // changes also passes.
                for (i in 0 until changes.size) {
                    if (!changes[i].changedToDown()) {
                        allDown = false
                        break
                    }
                }
            } while (!allDown)
            return event
        }

        // Out of the build: R8 merged Compose foundation's internal mouse text selection (TextFieldSelectionManager is internal; no caller).
        /*
        /**
         * Starts a mouse selection, picking the selection granularity from
         * the number of consecutive clicks, and follows the drag.
         */
        @JvmStatic
        suspend fun AwaitPointerEventScope.mouseSelection(
            observer: ValuePair,
            clicksCounter: TvConnectionListener,
            down: PointerEvent,
        ) {
            val previousClick = clicksCounter.lastClick as PointerInputChange?
            val newClick = down.changes[0]
            // A click continues the streak when it comes within the double-tap timeout and within
            // 100 px of the previous click; otherwise the count restarts at 1.
            if (previousClick != null &&
                newClick.uptimeMillis - previousClick.uptimeMillis <
                (clicksCounter.viewConfiguration as ViewConfiguration).doubleTapTimeoutMillis &&
                (newClick.position - previousClick.position).getDistance() < 100.0
            ) {
                clicksCounter.clickCount++
            } else {
                clicksCounter.clickCount = 1
            }
            // This click becomes the reference for the next one.
            clicksCounter.lastClick = newClick

            val downChange = down.changes[0]
            val clicks = clicksCounter.clickCount
            // One click selects by character, two by word, and three or more by paragraph.
            val adjustment = when (clicks) {
                1 -> SelectionAdjustments.NONE
                2 -> SelectionAdjustments.WORD
                else -> SelectionAdjustments.PARAGRAPH
            }
            val downPosition = downChange.position
            val manager = observer.second as SelectionManager
            val fieldState = manager.state
            val started: Boolean
            // Selection starts only when there is text and a layout result; otherwise the drag is
            // not followed at all.
            if (manager.value.annotatedString.text.length != 0 &&
                fieldState != null && fieldState.layoutResult != null
            ) {
                manager.focusRequester?.requestFocus()
                manager.dragBeginPosition = downPosition
                // -1 clears the previous drag offset so the new drag does not reuse it.
                manager.previousRawDragOffset = -1
                manager.enterSelectionMode(true)
                manager.updateSelection(
                    manager.value,
                    manager.dragBeginPosition,
                    true,
                    false,
                    adjustment,
                    false
                )
                started = true
            } else {
                started = false
            }
            if (!started) {
                return
            }
            val shouldConsumeUp = drag(downChange.id, MouseDragCallback(19, observer, adjustment))
            // drag returned true, so the pointer went up normally. The up changes are consumed so
            // other handlers do not treat the release as a click.
            if (shouldConsumeUp) {
                val changes = currentEvent.changes
                for (i in 0 until changes.size) {
                    val change = changes[i]
                    if (change.changedToUp()) {
                        change.consume()
                    }
                }
            }
        }
        */

        // Out of the build: Compose text-selection gesture internals that R8 merged in (TextDragObserver, awaitSelectionGestures); no caller.
        /*
        /**
         * Starts a touch selection after a long press that stayed within the
         * touch slop and follows the drag.
         */
        @JvmStatic
        suspend fun AwaitPointerEventScope.touchSelection(
            observer: DragObserver,
            down: PointerEvent,
        ) {
            try {
                val firstDown = down.changes.first()
                // A null result means the long press was cancelled, and no observer callback runs.
                val longPress = awaitLongPressOrCancellation(firstDown.id) ?: return
                val dragPosition = longPress.position
                // The long press must stay within the touch slop of the down position; otherwise
                // no selection starts.
                if (!((firstDown.position - dragPosition).getDistance() < viewConfiguration.touchSlop)) {
                    return
                }
                observer.onStart(dragPosition)
                // A drag that ends with the pointer up calls onStop, and any other ending calls
                // onCancel.
                if (drag(longPress.id, DragObserverCallback(observer, 1))) {
                    val changes = currentEvent.changes
                    for (i in 0 until changes.size) {
                        val change = changes[i]
                        if (change.changedToUp()) {
                            change.consume()
                        }
                    }
                    observer.onStop()
                } else {
                    observer.onCancel()
                }
            } catch (e: CancellationException) {
                // The observer is told about the cancel, then the exception is rethrown so
                // coroutine cancellation continues.
                observer.onCancel()
                throw e
            }
        }
        */

    }
}
