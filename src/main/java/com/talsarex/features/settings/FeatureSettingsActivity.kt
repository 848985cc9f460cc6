package com.talsarex.features.settings

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.edge.EdgeToEdge
import camera2.LocaleUtils

class FeatureSettingsActivity : ComponentActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes every string this screen loads follow the locale
        // LocaleUtils chooses.
        super.attachBaseContext(LocaleUtils.wrapLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the first composed frame is already laid out with these
        // window settings.
        EdgeToEdge.setEdgeToEdge(window, false)
        setContent {
            FeatureSettingsScreen(this)
        }
    }
}
