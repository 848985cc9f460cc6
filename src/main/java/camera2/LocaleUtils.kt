/*
 * Static helpers live in one companion. The largest part picks the display language and wraps a
 * Context in a matching configuration, trying in turn a forced resource default, the per-app
 * locale on newer platforms, a stored preference index and the device locale list. matchText and
 * matchRecursive run a backtracking match of a query across the layers of a LayerGroup and write
 * the matched slice of its name into the group's notes buffer. The other helpers shift packed text
 * ranges, scan escaped text for token and bracket ends, copy oversized database cursors into
 * memory, combine single coroutine context elements and look up resource names.
 */
package camera2

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.LocaleList
import android.view.View
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.work.impl.WorkDatabase_Impl
import app.remote.backend.RemoteBackend
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import app.model2.LayerGroup
import app.model2.ItemInfo
import app.model2.Layer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Shape
import parser.Escapes
import provider.Provider
import ranges.RangePacking
import androidx.sqlite.db.SupportSQLiteQuery
import text.TextRanges
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.math.pow

abstract class LocaleUtils {

    fun a() {}

    fun onAnimationCancel() {}

    companion object {

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var primaryProvider: Provider? = null

        @JvmField
        var secondaryProvider: Provider? = null

        @JvmField
        var tertiaryProvider: Provider? = null

        @JvmField
        var cameraUseCaseAdapterProvider: RemoteBackend? = null

        @JvmStatic
        fun formatRounded(value: Float): String {
            // d is Math.max(1, 0), which is 1, so scale is 10 and results keep one decimal place,
            // rounding half up. For example, 2.46 scales to 24.6, splits into 24 and 0.6, rounds
            // up to 25 and returns "2.5".
            val d = Math.max(1, 0)
            val scale = 10.0.pow(d.toDouble()).toFloat()
            val scaled = value * scale
            val intPart = scaled.toInt()
            val frac = scaled - intPart
            var rounded = if (frac >= 0.5f) (intPart + 1).toFloat() else intPart.toFloat()
            rounded /= scale
            return if (d > 0) rounded.toString() else rounded.toInt().toString()
        }

        @JvmStatic
        fun subtractRange(range: Long, value: Long): Long {
            // Moves the packed range so it stays on the same text after the span in value is cut
            // out. TextRanges reads start, end and length from each packed Long, and RangePacking
            // packs the result. The overlap test is strict, so a deleted span that only touches an
            // edge of the range counts as no overlap.
            var start = TextRanges.start(range)
            var end = TextRanges.end(range)
            if (TextRanges.start(value) < TextRanges.end(range) && TextRanges.start(range) < TextRanges.end(value)) {
                // value covers the whole range, so the range collapses to an empty range at
                // value's start: [10,20) minus [5,25) gives [5,5).
                if (TextRanges.start(value) <= TextRanges.start(range) && TextRanges.end(range) <= TextRanges.end(value)) {
                    start = TextRanges.start(value)
                    end = TextRanges.start(value)
                } else if (TextRanges.start(range) <= TextRanges.start(value) && TextRanges.end(value) <= TextRanges.end(range)) {
                    // value lies inside the range, so only the end moves back by its length:
                    // [10,20) minus [12,15) gives [10,17).
                    end -= TextRanges.length(value)
                } else if (start >= TextRanges.end(value) || TextRanges.start(value) > start) {
                    // The overlap is at the tail, so the range is cut at value's start: [10,20)
                    // minus [15,25) gives [10,15).
                    end = TextRanges.start(value)
                } else {
                    // The overlap is at the head, so the range now starts where the deleted span
                    // began and its end loses the whole deleted length: [10,20) minus [5,12) gives
                    // [5,13).
                    start = TextRanges.start(value)
                    end -= TextRanges.length(value)
                }
            } else if (end > TextRanges.start(value)) {
                // There is no overlap and the range lies after value, so both ends shift left by
                // value's length: [10,20) minus [0,5) gives [5,15). A range that lies before value
                // is returned unchanged.
                start -= TextRanges.length(value)
                end -= TextRanges.length(value)
            }
            return RangePacking.packRange(start, end)
        }

        @JvmStatic
        fun wrapLocale(context: Context?): Context? {
            if (context == null) return null
            // The tag is chosen in priority order: the forced resource default first, then the
            // per-app locale on SDK 33 and up, then the stored index, then the device locales,
            // then the resource default.
            val effective = if (LocaleUtils.isForceDefaultLocale(context)) {
                LocaleUtils.getDefaultLocaleString(context)
            } else {
                var fromSystem: String? = null
                if (Build.VERSION.SDK_INT >= 33) {
                    val lm = context.getSystemService(LocaleManager::class.java)
                    if (lm != null && !lm.applicationLocales.isEmpty) {
                        // Only the first per-app locale counts. If its language is not supported,
                        // toSupportedLanguageTag returns the resource default, so the stored
                        // preference below is not consulted.
                        val first = lm.applicationLocales[0]
                        fromSystem =
                            LocaleUtils.toSupportedLanguageTag(LocaleUtils.getDefaultLocaleString(context), first)
                    }
                }
                if (fromSystem == null) {
                    // The "setting" preferences hold an index that languageTagForIndex maps to a
                    // tag. A missing key and any value outside 1..6 both become 1.
                    val pref = context.getSharedPreferences("setting", 0).getInt("language_select", 1)
                    val idx =
                        if (pref == 1 || pref == 2 || pref == 3 || pref == 4 || pref == 5 || pref == 6) pref else 1
                    fromSystem = LocaleUtils.languageTagForIndex(idx)
                    // Index 1 maps to an empty tag, meaning follow the system, so the device
                    // locale list is tried next and then the resource default.
                    if (fromSystem.isEmpty()) {
                        fromSystem = LocaleUtils.getSystemLanguage()
                        if (fromSystem.isEmpty()) {
                            fromSystem = LocaleUtils.getDefaultLocaleString(context)
                        }
                    }
                }
                fromSystem
            }
            if (effective.isEmpty()) return context
            val cfg = Configuration(context.resources.configuration)
            val target = LocaleList.forLanguageTags(effective)
            if (target.isEmpty) return context
            // When the locales already match, the same context is returned, so no new
            // configuration context is built on every call.
            if (cfg.locales.toLanguageTags() == target.toLanguageTags()) return context
            cfg.setLocales(target)
            cfg.setLayoutDirection(target.get(0))
            // createConfigurationContext returns a new Context carrying the adjusted
            // configuration; the context passed in keeps its own resources.
            return context.createConfigurationContext(cfg)
        }

        // Out of the build: R8 merged Compose foundation's internal text-selection handle here (no public API to map to, no caller in the app).
        /*
        @JvmStatic
        @Composable
        fun togglePanel(
            visible: Boolean,
            anchorOrphan: PopupAnchor,
            panelState: PanelState,
        ) {
            val content = PanelContent(panelState = panelState, showContent = visible)
            // Keyed on visible and panelState, so a change to either one creates a new observer.
            val observer = remember(visible, panelState) {
                PanelObserverImpl(
                    panelState = panelState,
                    mainPanelVisible = visible
                )
            }
            val pointerInput = PointerInputs.pointerInput(
                Modifiers.EMPTY,
                observer,
                PanelPointerHandler(observer, null)
            )
            UiHelper.AnchoredPopup(
                content,
                visible,
                anchorOrphan,
                TextRanges.toSelection(panelState.config.textRange),
                pointerInput
            )
        }

        */

        @JvmStatic
        fun withColorFilter(
            modifier: Modifier,
            colorFilter: Shape
        ): Modifier = modifier.clip(colorFilter)

        /**
         * Clips to the layout bounds instead of to a shape, the shapeless counterpart of the
         * modifier.clip call in withColorFilter.
         */
        @JvmStatic
        fun clearColorFilter(modifier: Modifier): Modifier =
            modifier.clipToBounds()

        /**
         * This is the inverse of getLanguageIndex for indices 2 to 6. Index 1 and any other index
         * give an empty tag, which wrapLocale treats as follow the system.
         */
        @JvmStatic
        fun languageTagForIndex(index: Int): String = when (index) {
            1 -> ""
            2 -> "en"
            3 -> "ja"
            4 -> "ko"
            5 -> "zh-CN"
            6 -> "zh-TW"
            else -> ""
        }

        /**
         * Backtracking matcher that tries to consume the query left in timerFrag using item paths
         * of consecutive layers, starting at item itemIndex of layer layerIndex. For each consumed
         * piece it appends the slice of text at the layer's layerId to confirmedFrag. It returns
         * true once timerFrag is empty and false when the layer or item index runs past the end.
         * Every branch that consumes input puts it back into both buffers before trying another
         * option or returning false. Example: paths "ab" (layerId 0) and "cd" (layerId 2), text
         * "WXYZ", query "abc": "ab" is consumed leaving "c", a prefix of "cd", so confirmedFrag
         * ends as "WXY".
         */
        @JvmStatic
        fun matchRecursive(
            layers: java.util.ArrayList<*>?,
            layerIndex: Int,
            itemIndex: Int,
            text: String?,
            timerFrag: StringBuffer,
            confirmedFrag: StringBuffer?
        ): Boolean {
            if (layers == null || text == null || confirmedFrag == null) return false
            val frag = timerFrag.toString()
            if (frag.isNotEmpty()) {
                if (layerIndex >= layers.size) return false
                val layer = layers[layerIndex] as Layer
                if (itemIndex >= layer.items.size) return false
                val item = layer.items.get(itemIndex) as ItemInfo
                // Unlocked layers match whole paths, inner substrings and path suffixes, and copy
                // a text slice as long as the matched part of the path.
                if (!layer.locked) {
                    // The rest of the query is a prefix of this path, so the whole match ends in
                    // this layer.
                    if (item.path.startsWith(frag)) {
                        confirmedFrag.append(text.substring(layer.layerId, layer.layerId + frag.length))
                        timerFrag.delete(0, timerFrag.length)
                        return true
                    }
                    // The path is a prefix of the query, so the path is consumed and matching
                    // continues at the first item of the next layer; if that fails, this step is
                    // undone.
                    if (frag.startsWith(item.path)) {
                        timerFrag.delete(0, item.path.length)
                        confirmedFrag.append(text.substring(layer.layerId, layer.layerId + item.path.length))
                        if (!matchRecursive(layers, layerIndex + 1, 0, text, timerFrag, confirmedFrag)) {
                            timerFrag.insert(0, item.path)
                            confirmedFrag.delete(
                                confirmedFrag.length - item.path.length,
                                confirmedFrag.length
                            )
                            return false
                        }
                        return true
                    }
                    // Once earlier layers have matched, the query must continue from the start of
                    // a path, so only the next item of this layer is tried. The substring and
                    // suffix checks below apply only while nothing is confirmed yet.
                    if (confirmedFrag.length > 0) {
                        if (!matchRecursive(layers, layerIndex, itemIndex + 1, text, timerFrag, confirmedFrag)) {
                            return false
                        }
                        return true
                    }
                    // With nothing confirmed, the query may start inside a path. The text slice is
                    // offset by where the query was found, so query "bc" in path "abc" at layerId
                    // 4 copies text[5,7).
                    if (item.path.contains(frag)) {
                        val pos = item.path.indexOf(frag)
                        confirmedFrag.append(text.substring(pos + layer.layerId, pos + layer.layerId + frag.length))
                        timerFrag.delete(0, timerFrag.length)
                        return true
                    }
                    // Tries each suffix of the path, longest first, as the start of the query and
                    // then continues in the next layer. For path "xab" and query "abq", the suffix
                    // "ab" is consumed and the next layer must then match "q".
                    var left = 0
                    val len = item.path.length
                    while (left < len) {
                        val sub = item.path.substring(left)
                        if (frag.startsWith(sub)) {
                            timerFrag.delete(0, sub.length)
                            confirmedFrag.append(text.substring(layer.layerId + left, layer.layerId + left + sub.length))
                            if (matchRecursive(layers, layerIndex + 1, 0, text, timerFrag, confirmedFrag)) {
                                return true
                            }
                            timerFrag.insert(0, item.path.substring(left))
                            confirmedFrag.delete(
                                confirmedFrag.length - sub.length,
                                confirmedFrag.length
                            )
                        }
                        left++
                    }
                    // No suffix led to a full match, so the next item of this layer is tried.
                    if (!matchRecursive(layers, layerIndex, itemIndex + 1, text, timerFrag, confirmedFrag)) {
                        return false
                    }
                    return true
                }
                // Locked layers append exactly one text character per step, the one at layerId,
                // whatever length of path is consumed. The first attempt consumes only the path's
                // first character from the query.
                if (frag.startsWith(item.path[0].toString())) {
                    timerFrag.delete(0, 1)
                    confirmedFrag.append(text[layer.layerId])
                    if (matchRecursive(layers, layerIndex + 1, 0, text, timerFrag, confirmedFrag)) {
                        return true
                    }
                    timerFrag.insert(0, item.path[0])
                    confirmedFrag.deleteCharAt(confirmedFrag.length - 1)
                }
                if (item.path.startsWith(frag)) {
                    confirmedFrag.append(text[layer.layerId])
                    timerFrag.delete(0, timerFrag.length)
                    return true
                }
                // A whole path consumed from the query still yields a single text character before
                // matching moves to the next layer.
                if (frag.startsWith(item.path)) {
                    timerFrag.delete(0, item.path.length)
                    confirmedFrag.append(text[layer.layerId])
                    if (!matchRecursive(layers, layerIndex + 1, 0, text, timerFrag, confirmedFrag)) {
                        timerFrag.insert(0, item.path)
                        confirmedFrag.deleteCharAt(confirmedFrag.length - 1)
                        return false
                    }
                } else if (!matchRecursive(layers, layerIndex, itemIndex + 1, text, timerFrag, confirmedFrag)) {
                    return false
                }
                return true
            }
            // An empty query counts as matched, which ends the recursion once the last piece has
            // been consumed.
            return true
        }

        @JvmStatic
        fun getSystemLanguage(): String {
            // Walks the device-wide locale list from Resources.getSystem(), not the app's own
            // configuration, in preference order and returns the first supported tag. With [fr-FR,
            // ja-JP] it returns "ja-JP"; with no supported locale it returns an empty string.
            val systemLocales = Resources.getSystem().configuration.locales
            var i = 0
            while (i < systemLocales.size()) {
                val s = toSupportedLanguageTag("", systemLocales.get(i))
                if (s.isNotEmpty()) {
                    return s
                }
                i++
            }
            return ""
        }

        @JvmStatic
        fun getDefaultLocaleString(context: Context): String {
            // The resource is looked up by name at runtime. getIdentifier gives 0 when the
            // resource is absent, and both that case and a blank value fall back to "zh-CN".
            // Surrounding whitespace is trimmed.
            val id = context.resources.getIdentifier(
                "talsarex_default_locale",
                "string",
                context.packageName
            )
            if (id == 0) {
                return "zh-CN"
            }
            val value = context.getString(id).trim()
            if (value.isEmpty()) {
                return "zh-CN"
            }
            return value
        }

        @JvmStatic
        fun loadDrawable(context: Context, resId: Int): Drawable? {
            return ResourceManagerInternal.get().getDrawable(context, resId)
        }

        @JvmStatic
        fun getCallerLocation(): String {
            val e = Throwable().stackTrace[1]
            return ".(" + e.fileName + ":" + e.lineNumber + ")"
        }

        @JvmStatic
        fun resourceNameOf(context: Context, resId: Int): String {
            try {
                // An id of -1 is reported as "UNKNOWN" without any lookup. Any other id the
                // resources cannot name falls back to SharedHelpers.prefixNumber applied to the id
                // and "?".
                return if (resId == -1) "UNKNOWN" else context.resources.getResourceEntryName(resId)
            } catch (e: Exception) {
                return androidx.activity.SharedHelpers.prefixNumber(resId, "?")
            }
        }

        @JvmStatic
        fun getViewResourceName(view: View): String {
            try {
                // A view with no id, or with an id unknown to the resources, makes
                // getResourceEntryName throw, and that case is reported as "UNKNOWN".
                return view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                return "UNKNOWN"
            }
        }

        @JvmStatic
        fun isForceDefaultLocale(context: Context): Boolean {
            // As with the default locale string, the bool resource is found by name, so its
            // absence (id 0) means the default is not forced.
            val id = context.resources.getIdentifier(
                "talsarex_force_default_locale",
                "bool",
                context.packageName
            )
            if (id == 0) {
                return false
            }
            return context.resources.getBoolean(id)
        }

        // Out of the build: Compose foundation's internal selection-handle bounds check, merged here by R8 (no public API, no caller in the app).
        /*
        /**
         * Edges count as inside. No layout or no bounds counts as outside.
         */
        @JvmStatic
        fun isOffsetInBounds(state: PanelState, isMainPanel: Boolean): Boolean {
            val anchor = state.layout ?: return false
            val bounds = EnumEntriesBuilder.toRect(anchor.bounds() ?: return false)
            val offset = state.offsetFor(isMainPanel)
            val x = Color2.xOf(offset)
            if (bounds.left <= x && x <= bounds.right) {
                val y = Color2.yOf(offset)
                if (bounds.top <= y && y <= bounds.bottom) return true
            }
            return false
        }

        */

        @JvmStatic
        fun isTraditionalChinese(locale: Locale): Boolean {
            // A Hant script decides at once; otherwise the region decides. So zh-Hant-SG and zh-MO
            // both count as traditional, while zh-SG and zh-CN do not.
            if ("Hant".equals(locale.script, ignoreCase = true)) {
                return true
            }
            val country = locale.country
            return "TW".equals(country, ignoreCase = true) ||
                    "HK".equals(country, ignoreCase = true) ||
                    "MO".equals(country, ignoreCase = true)
        }

        @JvmStatic
        fun matchText(layerGroup: LayerGroup?, text: String?): Boolean {
            // The group's name is the text being sliced, and its notes buffer receives the matched
            // slice. A null group, query, name or notes gives false.
            if (layerGroup == null || text == null || layerGroup.name == null) return false
            val frag = layerGroup.notes ?: return false
            frag.delete(0, frag.length)
            val n = layerGroup.layers.size
            var i = 0
            val timerFrag = StringBuffer()
            // Each layer is tried in turn as the starting point, with both buffers reset first, so
            // on success notes holds the slice found from the first starting layer that matched.
            // An empty query matches at once with empty notes when there is at least one layer,
            // and a group with no layers never matches.
            while (i < n) {
                frag.delete(0, frag.length)
                timerFrag.delete(0, timerFrag.length)
                timerFrag.append(text)
                if (matchRecursive(layerGroup.layers, i, 0, layerGroup.name, timerFrag, frag)) {
                    return true
                }
                i++
            }
            return false
        }

        @JvmStatic
        fun plusContext(g: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            // Folding context onto g adds its elements after g. Because CoroutineContext.plus lets
            // the right side win, an element of context with g's key replaces g. An empty context
            // returns g itself.
            if (context === EmptyCoroutineContext) {
                return g
            }
            return context.fold(g as CoroutineContext) { acc, element -> acc + element }
        }

        @JvmStatic
        fun minusKey(g: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            // Treats g as a one-element context: removing its own key leaves
            // EmptyCoroutineContext, and any other key leaves g unchanged.
            if (g.key == key) {
                return EmptyCoroutineContext
            }
            return g
        }

        @JvmStatic
        fun toSupportedLanguageTag(fallback: String, locale: Locale?): String {
            // English, Japanese and Korean keep their full tag, region included, so "en-GB" stays
            // "en-GB". Chinese collapses to "zh-TW" or "zh-CN" via isTraditionalChinese. Any other
            // language, or a null locale, returns fallback.
            if (locale == null) {
                return fallback
            }
            val lang = locale.language
            if (Locale.ENGLISH.language.equals(lang) ||
                Locale.JAPANESE.language.equals(lang) ||
                Locale.KOREAN.language.equals(lang)
            ) {
                return locale.toLanguageTag()
            }
            if (Locale.CHINESE.language.equals(lang)) {
                return if (isTraditionalChinese(locale)) "zh-TW" else "zh-CN"
            }
            return fallback
        }

        @JvmStatic
        fun getLanguageIndex(tag: String?): Int {
            // This is the inverse of languageTagForIndex. Only the part before the first comma is
            // parsed, so "ja-JP,en" gives 3, and a null, blank or unsupported tag gives 1. The
            // region is dropped, so "en-GB" maps to 2 and back to plain "en".
            if (tag == null || tag.trim().isEmpty()) {
                return 1
            }
            val locale = Locale.forLanguageTag(tag.split(",", limit = 2)[0])
            val lang = locale.language
            if (Locale.ENGLISH.language.equals(lang)) {
                return 2
            }
            if (Locale.JAPANESE.language.equals(lang)) {
                return 3
            }
            if (Locale.KOREAN.language.equals(lang)) {
                return 4
            }
            if (Locale.CHINESE.language.equals(lang)) {
                return if (isTraditionalChinese(locale)) 6 else 5
            }
            return 1
        }

        @JvmStatic
        fun queryAsMatrixCursor(impl: WorkDatabase_Impl, query: SupportSQLiteQuery): Cursor {
            // A cursor that is not windowed is returned as is and stays the caller's to close.
            // count is the total number of rows, while numRows is how many rows the current window
            // holds. With 5000 rows and a window of 1200, every row is copied into a MatrixCursor.
            val raw = impl.query(query, null)
            if (raw !is AbstractWindowedCursor) {
                return raw
            }
            val windowed: AbstractWindowedCursor = raw
            val rows = windowed.count
            val capacity = if (windowed.hasWindow()) windowed.window.numRows else rows
            // Copy into memory when the cursor window cannot hold every row
            if (capacity < rows) {
                try {
                    val copied = MatrixCursor(windowed.columnNames, windowed.count)
                    while (windowed.moveToNext()) {
                        val row = arrayOfNulls<Any>(windowed.columnCount)
                        var i = 0
                        while (i < windowed.columnCount) {
                            // The codes are Cursor's FIELD_TYPE_NULL, INTEGER, FLOAT, STRING and
                            // BLOB values 0 to 4, each copied with the matching getter; any other
                            // code throws.
                            when (windowed.getType(i)) {
                                0 -> row[i] = null
                                1 -> row[i] = windowed.getLong(i)
                                2 -> row[i] = windowed.getDouble(i)
                                3 -> row[i] = windowed.getString(i)
                                4 -> row[i] = windowed.getBlob(i)
                                else -> throw IllegalStateException()
                            }
                            i++
                        }
                        copied.addRow(row)
                    }
                    return copied
                } finally {
                    // The windowed cursor is closed on every exit, including a failed copy, so
                    // only the returned copy stays open.
                    windowed.close()
                }
            }
            return windowed
        }

        @JvmStatic
        fun findTokenEnd(start: Int, source: CharSequence): Int {
            // Returns the exclusive end of the token that starts at start, or -1 when there is
            // none. A start at or past the end of the input gives -1.
            var i = start
            if (i >= source.length) {
                return -1
            }
            var ch = source[i]
            // A token opened with '<' runs to the next '>' and returns the index after it. A
            // newline, another '<' or the end of input reached first gives -1. For example, "<a
            // b>" scanned from 0 returns 5.
            if (ch == '<') {
                i++
                while (i < source.length) {
                    ch = source[i]
                    if (ch == '\n' || ch == '<') {
                        return -1
                    }
                    if (ch == '>') {
                        return i + 1
                    }
                    // A backslash skips the next character only when Escapes.isEscapedAt accepts
                    // it, so an escaped '>' does not end the token.
                    if (ch == '\\') {
                        if (Escapes.isEscapedAt(i + 1, source)) {
                            i++
                        }
                    }
                    i++
                }
                return -1
            }
            // Otherwise the token is bare. It ends at a space, NUL, other ISO control character or
            // unmatched ')', and nested parentheses are allowed up to depth 32. For "(a(b))c)"
            // scanned from 0, the ')' at index 7 is unmatched, so 7 is returned. A space or
            // control character at start gives -1, but an unmatched ')' at start gives start, an
            // empty token.
            var depth = 0
            while (i < source.length) {
                ch = source[i]
                if (ch == '\u0000' || ch == ' ') {
                    if (i == start) {
                        return -1
                    } else {
                        return i
                    }
                } else if (ch == '\\') {
                    if (Escapes.isEscapedAt(i + 1, source)) {
                        i++
                    }
                } else if (ch == '(') {
                    depth++
                    if (depth > 32) {
                        return -1
                    }
                } else if (ch == ')') {
                    if (depth == 0) {
                        return i
                    }
                    depth--
                } else if (Character.isISOControl(ch)) {
                    if (i != start) {
                        return i
                    }
                    return -1
                }
                i++
            }
            // Running out of input ends a bare token at source.length.
            return source.length
        }

        @JvmStatic
        fun findClosingBracket(decoded: Int, source: CharSequence): Int {
            // Returns the index of the first ']' at or after decoded. A '[' reached first gives
            // -1, escaped characters are skipped, and input without ']' gives source.length. So
            // "ab]" gives 2 and "a[b]" gives -1.
            var i = decoded
            while (i < source.length) {
                val ch = source[i]
                if (ch == ']') {
                    return i
                } else if (ch == '[') {
                    return -1
                } else if (ch == '\\') {
                    if (Escapes.isEscapedAt(i + 1, source)) {
                        i++
                    }
                }
                i++
            }
            return source.length
        }

        @JvmStatic
        fun indexOfUnescaped(source: CharSequence, from: Int, ch: Char): Int {
            // Returns the index of the first unescaped ch at or after from, or source.length when
            // there is none. When ch is ')', an unescaped '(' found first gives -1, so searching
            // "a(b)" for ')' returns -1.
            var i = from
            while (i < source.length) {
                val c = source[i]
                if (c == '\\' && Escapes.isEscapedAt(i + 1, source)) {
                    i++
                } else {
                    if (c == ch) {
                        return i
                    }
                    if (ch == ')' && c == '(') {
                        return -1
                    }
                }
                i++
            }
            return source.length
        }

        // Out of the build: CameraX CameraUseCaseAdapter internals merged here by R8; CameraX is not a dependency and nothing in the app calls this.
        /*
        /**
         * Builds a new CameraUseCaseAdapter for the camera and simulates its current use cases
         * together with config's app use cases for featureGroup. cameraUseCaseAdapterProvider must
         * be set first, or IllegalStateException is thrown.
         */
        @JvmStatic
        @Throws(CameraSimulationException::class)
        fun simulateAddUseCases(
            cameraInfoAdapter: CameraInfoAdapter,
            config: FloatBarListener,
            featureGroup: FeatureGroup
        ) {
            val provider = cameraUseCaseAdapterProvider ?: throw IllegalStateException(
                "mCameraUseCaseAdapterProvider must be initialized first!"
            )
            val id = cameraInfoAdapter.cameraId()
            val openCamera = (provider.holder as CameraRepository).openCamera(id)
            val cameraInfo = openCamera.cameraInfo()
            val session = CameraSessionProvider.session
            val sessionWrapper = CameraSessionWrapper(cameraInfo, session)
            val cameraConfig = DefaultEntryCallback.DEFAULT
            val executorHolder = provider.lock as ExecutorHolder
            val timeSourceAdapter = provider.context as TimeSourceAdapter
            val manager = provider.state as AdapterManager
            val adapter = CameraUseCaseAdapter(
                openCamera,
                null,
                sessionWrapper,
                null,
                cameraConfig,
                cameraConfig,
                timeSourceAdapter,
                manager,
                executorHolder
            )
            synchronized(adapter.lock) {}
            val useCases = config.useCases
            synchronized(adapter.lock) {
                adapter.appUseCases = useCases
            }
            synchronized(adapter.lock) {}
            val frameRate = config.frameRate
            synchronized(adapter.lock) {
                adapter.frameRate = frameRate
            }
            val appUseCasesToAdd = config.appUseCases
            android.util.Log.d(
                "CameraUseCaseAdapter",
                "simulateAddUseCases: appUseCasesToAdd = $appUseCasesToAdd, featureGroup = $featureGroup"
            )
            // The session is detached from the primary camera, and from the secondary one if
            // present, before simulating.
            synchronized(adapter.lock) {
                val adapterSession = adapter.session
                adapter.primaryCamera.removeSession(adapterSession)
                val secondaryCamera = adapter.secondaryCamera
                if (secondaryCamera != null) {
                    secondaryCamera.removeSession(adapterSession)
                }
                // LinkedHashSet drops duplicates and keeps the existing use cases ahead of the
                // added ones.
                val combinedUseCases = LinkedHashSet(adapter.currentUseCases)
                combinedUseCases.addAll(appUseCasesToAdd)
                val featureCombinationQuery = CameraUseCaseAdapter.buildSuppressionMap(combinedUseCases, featureGroup)
                try {
                    adapter.simulate(
                        combinedUseCases,
                        adapter.secondaryCamera != null
                    )
                } catch (e: IllegalArgumentException) {
                    // Only IllegalArgumentException is wrapped in CameraSimulationException; other
                    // exceptions propagate unchanged.
                    throw CameraSimulationException(e)
                } finally {
                    // The suppression map is cleared on every exit, including failures.
                    CameraUseCaseAdapter.clearSuppressionMap(featureCombinationQuery)
                }
            }
        }

        */

        @JvmStatic
        fun getElementByKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            // Acts as CoroutineContext.get on a one-element context: it returns the element itself
            // when its key equals key, otherwise null.
            if (element.key == key) {
                return element
            }
            return null
        }
    }
}
