package com.ralderel.talsarex.bigbang.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The BigBang (text boom) settings, kept in the "bigbang_settings" preferences file: the chosen
 * web, dictionary and wiki search providers, how the screen is captured ("accessibility",
 * "shizuku" or "media_projection") and which OCR script recognizer is used.
 */
class BigBangSettings private constructor(private val prefs: SharedPreferences) {

    /** Web search provider type, below 16 (0 Baidu, 1 Google, 2 Bing). */
    var webSearchType: Int
        get() = prefs.getInt(KEY_WEB, 0)
        set(value) = prefs.edit().putInt(KEY_WEB, value).apply()

    /** Dictionary or translation provider type, 256 and up. */
    var dictSearchType: Int
        get() = prefs.getInt(KEY_DICT, 256)
        set(value) = prefs.edit().putInt(KEY_DICT, value).apply()

    /** Encyclopedia provider type, 16 to 255. */
    var wikiSearchType: Int
        get() = prefs.getInt(KEY_WIKI, 17)
        set(value) = prefs.edit().putInt(KEY_WIKI, value).apply()

    var screenshotMode: String
        get() = prefs.getString(KEY_SCREENSHOT, "accessibility") ?: "accessibility"
        set(value) = prefs.edit().putString(KEY_SCREENSHOT, value).apply()

    var ocrRecognizerMode: String
        get() = prefs.getString(KEY_OCR, "chinese") ?: "chinese"
        set(value) = prefs.edit().putString(KEY_OCR, value).apply()

    companion object {
        private const val KEY_WEB = "web_search_type"
        private const val KEY_DICT = "dict_search_type"
        private const val KEY_WIKI = "wiki_search_type"
        private const val KEY_SCREENSHOT = "screenshot_mode"
        private const val KEY_OCR = "ocr_recognizer_mode"

        @Volatile
        @JvmField
        var instance: BigBangSettings? = null

        @JvmStatic
        fun get(context: Context): BigBangSettings {
            return instance ?: synchronized(this) {
                instance ?: BigBangSettings(
                    context.applicationContext.getSharedPreferences("bigbang_settings", Context.MODE_PRIVATE)
                ).also { instance = it }
            }
        }
    }
}
