package com.ralderel.talsarex.bigbang

import android.app.Activity
import android.os.Bundle

/** BigBang's settings screen: search providers, screenshot mode and OCR script. */
class TextBoomSettingsActivity : Activity() {

    private lateinit var panel: BigBangSettingsPanel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        panel = BigBangSettingsPanel(this) { finish() }
        setContentView(panel)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!panel.closeSubPage()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
