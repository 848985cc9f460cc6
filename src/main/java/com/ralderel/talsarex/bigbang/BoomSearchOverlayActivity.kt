package com.ralderel.talsarex.bigbang

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.service.FloatingBallService
import compose.ComposeSetup
import edgetoedge.EdgeToEdge
import camera2.LocaleUtils

class BoomSearchOverlayActivity : ComponentActivity() {

    private lateinit var settings: BigBangSettings
    private var searchWebView: WebView? = null
    private var webHostResumed = false

    /**
     * The WebView can be created after onResume has already run, so binding applies the current
     * host state right away instead of waiting for the next lifecycle change.
     */
    private fun bindSearchWebView(web: WebView) {
        searchWebView = web
        reconcileSearchWebViewRuntime()
    }

    /**
     * Keeps the search WebView's paused/resumed state in step with the host activity.
     */
    private fun reconcileSearchWebViewRuntime() {
        val web = searchWebView ?: return
        // Exceptions from onResume or onPause are swallowed, so a failing WebView cannot crash a
        // lifecycle callback.
        runCatching {
            if (webHostResumed) {
                web.onResume()
            } else {
                web.onPause()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.wrapLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = BigBangSettings.get(this)

        EdgeToEdge.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.setBackgroundDrawableResource(android.R.color.transparent)

        val searchText = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        // Without the extra, the saved web search type from settings is used.
        val searchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, settings.webSearchType)

        ComposeSetup.setContent(this) {
            SearchOverlayScreen(
                settings = settings,
                initialText = searchText,
                initialType = searchType,
                onClose = { finish() },
                onOpenSettings = {
                    startActivity(Intent(this, TextBoomSettingsActivity::class.java))
                },
                onWebViewCreated = ::bindSearchWebView
            )
        }
    }

    override fun onPause() {
        // The flag is cleared and the WebView paused before super.onPause, so the page stops while
        // the activity is still in its resumed state.
        webHostResumed = false
        reconcileSearchWebViewRuntime()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only after super.onResume, so the WebView resumes after its host.
        webHostResumed = true
        reconcileSearchWebViewRuntime()
    }

    override fun onStart() {
        super.onStart()
        FloatingBallService.clearCaptureLaunchSuppression()
        FloatingBallService.setSearchOverlayVisible(true)
    }

    override fun onStop() {
        // The overlay is marked hidden before super.onStop, mirroring onStart, which marks it
        // visible.
        FloatingBallService.setSearchOverlayVisible(false)
        super.onStop()
    }

    companion object {
        private const val EXTRA_SEARCH_TYPE = "search_type"

        @JvmStatic
        fun createIntent(context: Context, text: String, searchType: Int): Intent {
            return Intent(context, BoomSearchOverlayActivity::class.java).apply {
                putExtra(Intent.EXTRA_TEXT, text)
                putExtra(EXTRA_SEARCH_TYPE, searchType)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
        }
    }
}
