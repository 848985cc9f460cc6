package com.ralderel.talsarex.bigbang

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.service.ShizukuScreenshotCapture

/**
 * BigBang's settings as a plain view, used by TextBoomSettingsActivity and embedded in the main
 * screen's settings drawer. The main page lists the settings with their current values; a tap
 * opens that setting's choices as a sub page, and picking one stores it in BigBangSettings.
 * [onDismiss] runs when the page's back arrow is tapped.
 */
class BigBangSettingsPanel(context: Context, private val onDismiss: Runnable) : FrameLayout(context) {

    private class Option(val value: String, val titleRes: Int)

    private class Setting(
        val titleRes: Int,
        val options: List<Option>,
        val read: (BigBangSettings) -> String,
        val write: (BigBangSettings, String) -> Unit,
    )

    private val settings = BigBangSettings.get(context)

    private val items = listOf(
        Setting(
            R.string.settings_search_summary,
            listOf(
                Option("0", R.string.search_via_baidu),
                Option("1", R.string.search_via_google),
                Option("2", R.string.search_via_bing),
            ),
            { it.webSearchType.toString() },
            { s, v -> s.webSearchType = v.toInt() },
        ),
        Setting(
            R.string.settings_dict_summary,
            listOf(
                Option("256", R.string.search_via_youdao),
                Option("257", R.string.search_via_powerword),
                Option("258", R.string.search_via_bingdict),
                Option("260", R.string.search_via_youdao_translate),
                Option("261", R.string.search_via_bing_translate),
                Option("262", R.string.search_via_google_translate),
            ),
            { it.dictSearchType.toString() },
            { s, v -> s.dictSearchType = v.toInt() },
        ),
        Setting(
            R.string.settings_wiki_summary,
            listOf(
                Option("17", R.string.search_via_baidupedia),
                Option("18", R.string.search_via_wikipedia),
            ),
            { it.wikiSearchType.toString() },
            { s, v -> s.wikiSearchType = v.toInt() },
        ),
        Setting(
            R.string.screenshot_mode_title,
            listOf(
                Option("accessibility", R.string.screenshot_mode_accessibility),
                Option("shizuku", R.string.screenshot_mode_shizuku),
                Option("media_projection", R.string.screenshot_mode_media_projection),
            ),
            { it.screenshotMode },
            { s, v -> s.screenshotMode = v },
        ),
        Setting(
            R.string.ocr_section_title,
            listOf(
                Option("chinese", R.string.ocr_mode_chinese),
                Option("japanese", R.string.ocr_mode_japanese),
                Option("korean", R.string.ocr_mode_korean),
                Option("latin", R.string.ocr_mode_latin),
            ),
            { it.ocrRecognizerMode },
            { s, v -> s.ocrRecognizerMode = v },
        ),
    )

    private val mainPage = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val subPage = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val subScroller = ScrollView(context)

    init {
        setBackgroundColor(Color.WHITE)
        val mainScroller = ScrollView(context)
        mainScroller.addView(mainPage)
        addView(mainScroller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        subScroller.setBackgroundColor(Color.WHITE)
        subScroller.addView(subPage)
        subScroller.visibility = View.GONE
        addView(subScroller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        buildMainPage()
    }

    /** True while a setting's choices are open. */
    fun isSubPageOpen(): Boolean = subScroller.visibility == View.VISIBLE

    /** Closes the open sub page; false when there is none. */
    fun closeSubPage(): Boolean {
        if (!isSubPageOpen()) return false
        subScroller.visibility = View.GONE
        buildMainPage()
        return true
    }

    private fun buildMainPage() {
        mainPage.removeAllViews()
        mainPage.addView(titleBar(context.getString(R.string.text_boom_settings)) { onDismiss.run() })
        for (item in items) {
            val current = item.options.firstOrNull { it.value == item.read(settings) }
            val row = row(context.getString(item.titleRes), current?.let { context.getString(it.titleRes) })
            row.setOnClickListener { openSubPage(item) }
            mainPage.addView(row)
        }
        mainPage.addView(row(context.getString(R.string.shizuku_status_title), shizukuStatusText()).apply {
            setOnClickListener {
                ShizukuScreenshotCapture.requestPermission()
                buildMainPage()
            }
        })
        mainPage.addView(row(context.getString(R.string.screenshot_accessibility_status_title),
            context.getString(
                if (BigBangApi.isAccessibilityEnabled(context)) R.string.screenshot_accessibility_ready
                else R.string.screenshot_accessibility_denied
            )).apply {
            setOnClickListener { BigBangApi.openAccessibilitySettings(context) }
        })
    }

    private fun shizukuStatusText(): String = context.getString(
        when (ShizukuScreenshotCapture.getStatus()) {
            ShizukuScreenshotCapture.Status.READY -> R.string.shizuku_status_ready
            ShizukuScreenshotCapture.Status.PERMISSION_REQUIRED -> R.string.shizuku_status_permission_required
            else -> R.string.shizuku_status_service_unavailable
        }
    )

    private fun openSubPage(item: Setting) {
        subPage.removeAllViews()
        subPage.addView(titleBar(context.getString(item.titleRes)) { closeSubPage() })
        val group = RadioGroup(context)
        val pad = dp(16)
        group.setPadding(pad, 0, pad, 0)
        val selected = item.read(settings)
        item.options.forEachIndexed { index, option ->
            val button = RadioButton(context)
            button.id = index + 1
            button.text = context.getString(option.titleRes)
            button.setTextColor(Color.BLACK)
            button.setPadding(dp(8), dp(12), dp(8), dp(12))
            group.addView(button, RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (option.value == selected) group.check(button.id)
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            val option = item.options.getOrNull(checkedId - 1) ?: return@setOnCheckedChangeListener
            item.write(settings, option.value)
        }
        subPage.addView(group)
        subScroller.visibility = View.VISIBLE
    }

    private fun titleBar(title: String, onBack: () -> Unit): View {
        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        val back = TextView(context)
        back.text = "\u2190"
        back.setTextColor(Color.BLACK)
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        back.setPadding(dp(16), dp(12), dp(16), dp(12))
        back.setOnClickListener { onBack() }
        bar.addView(back)
        val label = TextView(context)
        label.text = title
        label.setTextColor(Color.BLACK)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        bar.addView(label)
        return bar
    }

    private fun row(title: String, value: String?): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(dp(20), dp(12), dp(20), dp(12))
        row.isClickable = true
        val label = TextView(context)
        label.text = title
        label.setTextColor(Color.BLACK)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        row.addView(label)
        if (value != null) {
            val sub = TextView(context)
            sub.text = value
            sub.setTextColor(0xFF757575.toInt())
            sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            row.addView(sub)
        }
        return row
    }

    private fun dp(value: Int): Int = Math.round(value * resources.displayMetrics.density)
}
