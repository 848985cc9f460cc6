/*
 * Shows a search panel in a transparent activity and loads the passed text into an embedded
 * WebView under one of three search kinds (Web, Dict, Wiki), each with its own selectable
 * provider. The activity reads the text and a type number from its launch intent and hands them to
 * SearchOverlayScreen. The screen returns the WebView through a callback, so the activity can
 * pause and resume it with its own lifecycle. Inside the screen, kindForType maps a type number to
 * a kind and buildSearchUrl maps it to a URL; changing kind or provider rewrites currentUrl, and
 * the AndroidView update block reloads when the view's URL differs. Provider choices are written
 * to BigBangSettings, and onStart/onStop report the overlay's visibility to FloatingBallService.
 */
package com.ralderel.talsarex.bigbang

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import camera2.LocaleUtils
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.service.FloatingBallService
import app.edge.EdgeToEdge

/**
 * Holds no search state itself, only the WebView handed back by the composable and a flag for
 * whether the activity is resumed, so the WebView can be paused whenever the activity is.
 */
class BoomSearchOverlayActivity : ComponentActivity() {

    /**
     * Assigned in onCreate before setContent runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settings: BigBangSettings
    /**
     * Set when the composable's AndroidView factory builds the view and reset to null when the
     * composable is disposed; null means there is nothing to pause or resume.
     */
    private var searchWebView: WebView? = null
    /**
     * Starts false, so a WebView bound before the first onResume is paused at once and resumed
     * only when onResume sets this to true.
     */
    private var webHostResumed = false

    /**
     * Reconciling right after binding gives a newly created view the correct state at once:
     * onResume if the activity is already resumed, onPause otherwise.
     */
    private fun bindSearchWebView(web: WebView?) {
        searchWebView = web
        reconcileSearchWebViewRuntime()
    }

    /**
     * Keeps the search WebView's paused/resumed state in step with the host activity.
     */
    private fun reconcileSearchWebViewRuntime() {
        // Returns early when no WebView is bound, either before the factory has run or after the
        // composable has been disposed.
        val web = searchWebView ?: return
        // runCatching drops any exception thrown by the WebView calls, so a failed pause or resume
        // never escapes into the lifecycle callback that triggered it.
        runCatching {
            if (webHostResumed) {
                web.onResume()
            } else {
                web.onPause()
            }
        }
    }

    /**
     * The context returned by LocaleUtils.wrapLocale becomes the base context, so resources and
     * stringResource lookups in the composables go through it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.wrapLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContent, because the screen takes its initial per-kind provider
        // types from these settings.
        settings = BigBangSettings.get(this)

        // The window, the system bars and the background are all transparent, so the area outside
        // the floating panel shows whatever lies beneath this activity.
        EdgeToEdge.setEdgeToEdge(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        window.setBackgroundDrawableResource(android.R.color.transparent)

        // A missing text becomes an empty string, and buildSearchUrl still turns it into a query
        // URL with an empty term.
        val searchText = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        // Without the extra, the stored web type is used. A caller passing 257 opens straight into
        // the Dict kind, because kindForType(257) is Dict.
        val searchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, settings.webSearchType)

        setContent {
            SearchOverlayScreen(
                settings = settings,
                searchText = searchText,
                initialType = searchType,
                onClose = { finish() },
                onOpenSettings = {
                    startActivity(Intent(this, TextBoomSettingsActivity::class.java))
                },
                onWebViewChanged = ::bindSearchWebView
            )
        }
    }

    /**
     * Clears the flag and pauses the WebView before super.onPause. onResume mirrors this by
     * setting the flag only after super.onResume.
     */
    override fun onPause() {
        webHostResumed = false
        reconcileSearchWebViewRuntime()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webHostResumed = true
        reconcileSearchWebViewRuntime()
    }

    /**
     * Visibility is reported in onStart/onStop rather than onResume/onPause, so the service sees
     * the overlay as visible while the activity is started, even when it is paused.
     */
    override fun onStart() {
        super.onStart()
        FloatingBallService.clearCaptureLaunchSuppression()
        FloatingBallService.setSearchOverlayVisible(true)
    }

    override fun onStop() {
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

/**
 * Keeps one remembered provider type per kind, plus the active kind and current type, and derives
 * currentUrl from them. WebView callbacks write progress, the navigation flags and currentUrl back
 * into this state, which recomposes both bars.
 */
@Composable
internal fun SearchOverlayScreen(
    settings: BigBangSettings,
    searchText: String,
    initialType: Int,
    onClose: () -> Unit,
    onOpenSettings: () -> Unit,
    onWebViewChanged: (WebView?) -> Unit
) {
    val context = LocalContext.current
    val metrics = rememberOverlayPanelMetrics(false)
    // Colours are passed by position, so their order must match SearchPalette's constructor; the
    // code below reads them by name, such as panel, border, topBar, bottomBar, primaryText,
    // secondaryText, iconTint and selectedBackground.
    val palette = SearchPalette(
        Color.Transparent,
        Color(0x332B2B2B),
        Color(0x332B2B2B),
        Color.White.copy(alpha = 0.12f),
        Color(0x30FFFFF0),
        Color(0x33FFFFFF),
        Color(0xFFE8E8E8),
        Color(0xFFB0B0B0),
        Color(0xFFE8E8E8),
        Color(0xFFFF8C00),
        Color(0x33FF8C00)
    )
    ApplyOverlaySystemBars(Color.Transparent, Color.Transparent, false)
    // Remembered so the list stays the same across recompositions. Each type number here should
    // have a branch in buildSearchUrl; type 0 has none of its own and reaches the else branch.
    val webProviders = remember {
        listOf(
            SearchProvider(0, R.string.search_via_baidu, R.drawable.boom_setting_baidu),
            SearchProvider(1, R.string.search_via_google, R.drawable.boom_setting_google),
            SearchProvider(2, R.string.search_via_bing, R.drawable.boom_setting_bing)
        )
    }
    // Every type here is 256 or more, so kindForType maps each one to Dict. buildSearchUrl also
    // accepts 259, which shares 258's URL.
    val dictProviders = remember {
        listOf(
            SearchProvider(256, R.string.search_via_youdao, R.drawable.boom_setting_youdao),
            SearchProvider(257, R.string.search_via_powerword, R.drawable.boom_setting_kingsoft),
            SearchProvider(258, R.string.search_via_bingdict, R.drawable.boom_setting_bingdict),
            SearchProvider(260, R.string.search_via_youdao_translate, R.drawable.boom_setting_youdao),
            SearchProvider(261, R.string.search_via_bing_translate, R.drawable.boom_setting_bing),
            SearchProvider(262, R.string.search_via_google_translate, R.drawable.boom_setting_google)
        )
    }
    // Types 17 and 18 fall in the 16..255 range, which kindForType maps to Wiki. buildSearchUrl
    // handles 16 together with 17.
    val wikiProviders = remember {
        listOf(
            SearchProvider(17, R.string.search_via_baidupedia, R.drawable.boom_setting_baike),
            SearchProvider(18, R.string.search_via_wikipedia, R.drawable.boom_setting_wikipedia)
        )
    }
    // rememberSaveable keeps the per-kind choices across configuration changes. Their starting
    // values come from settings, not from the launch intent.
    var webType by rememberSaveable { mutableIntStateOf(settings.webSearchType) }
    var dictType by rememberSaveable { mutableIntStateOf(settings.dictSearchType) }
    var wikiType by rememberSaveable { mutableIntStateOf(settings.wikiSearchType) }
    // Both activeKind and currentType start from the intent's type, not from the stored per-kind
    // values.
    var activeKind by rememberSaveable { mutableStateOf(kindForType(initialType)) }
    var currentType by rememberSaveable { mutableIntStateOf(initialType) }
    // Not saved across recreation. It stays at 0 until the first page callback, and the progress
    // bar shows while it is below 1.
    var progress by remember { mutableFloatStateOf(0f) }
    var canGoBack by remember { mutableStateOf(false) }
    var canGoForward by remember { mutableStateOf(false) }
    // Keyed on currentType and searchText, so a type change rebuilds the state with a fresh URL.
    // Otherwise onPageStarted overwrites it with the URL of each page the WebView starts loading.
    var currentUrl by remember(currentType, searchText) {
        mutableStateOf(buildSearchUrl(currentType, searchText))
    }
    var expandedKind by remember { mutableStateOf<SearchKind?>(null) }
    // The composable's own handle for back, forward, reload and history checks; the activity keeps
    // a separate reference through onWebViewChanged.
    var webViewRef by remember { mutableStateOf<WebView?>(null) }

    // Looks up the provider whose type equals the kind's stored type and falls back to the list's
    // first entry. For example, a stored webType of 5 matches nothing and returns the type-0
    // provider.
    fun activeProviderFor(kind: SearchKind): SearchProvider {
        val providers = when (kind) {
            SearchKind.Web -> webProviders
            SearchKind.Dict -> dictProviders
            SearchKind.Wiki -> wikiProviders
        }
        val activeType = when (kind) {
            SearchKind.Web -> webType
            SearchKind.Dict -> dictType
            SearchKind.Wiki -> wikiType
        }
        return providers.firstOrNull { it.type == activeType } ?: providers.first()
    }

    // Switches to the kind's remembered type and assigns currentUrl directly. On the next
    // composition, the change of the remember key on currentType produces the same URL, so both
    // paths agree.
    fun updateCurrentTypeFor(kind: SearchKind) {
        activeKind = kind
        val nextType = when (kind) {
            SearchKind.Web -> webType
            SearchKind.Dict -> dictType
            SearchKind.Wiki -> wikiType
        }
        currentType = nextType
        currentUrl = buildSearchUrl(currentType, searchText)
    }

    // Records the choice both in saveable state and in settings, so later launches default to it.
    // The per-kind type must be written before updateCurrentTypeFor, which reads it to pick the
    // URL to load; the provider menu is closed afterwards.
    fun applyProvider(provider: SearchProvider, kind: SearchKind) {
        val nextType: Int
        when (kind) {
            SearchKind.Web -> {
                nextType = provider.type
                webType = nextType
                settings.webSearchType = nextType
            }

            SearchKind.Dict -> {
                nextType = provider.type
                dictType = nextType
                settings.dictSearchType = nextType
            }

            SearchKind.Wiki -> {
                nextType = provider.type
                wikiType = nextType
                settings.wikiSearchType = nextType
            }
        }
        updateCurrentTypeFor(kind)
        expandedKind = null
    }

    // Copies the WebView's history flags into state for the top bar. Does nothing until the
    // factory has set webViewRef.
    fun syncNavigationState() {
        val webView = webViewRef ?: return
        canGoBack = webView.canGoBack()
        canGoForward = webView.canGoForward()
    }

    // System back first walks the WebView's history and closes the overlay only when there is no
    // earlier page.
    BackHandler {
        val view = webViewRef
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            onClose()
        }
    }
    // When the screen leaves composition, both references are cleared, so the activity stops
    // pausing and resuming a view that has been thrown away.
    DisposableEffect(Unit) {
        onDispose {
            onWebViewChanged(null)
            webViewRef = null
        }
    }
    // The scene is drawn over a black scrim at 0.18 alpha and receives onClose.
    OverlayScene(Color.Black.copy(alpha = 0.18f), onClose) {
        // In multi-window mode the shadow colour argument is null; otherwise it is black at 0.28
        // alpha.
        FloatingPanel(
            metrics.width,
            metrics.height,
            metrics.fullScreen,
            overlayPanelPlacement(metrics),
            RoundedCornerShape(metrics.cornerRadius),
            palette.panel,
            palette.border,
            if (metrics.multiWindow) null else Color.Black.copy(alpha = 0.28f),
            true
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                SearchTopBar(
                    palette = palette,
                    topInset = metrics.topInset,
                    leftInset = metrics.leftInset,
                    rightInset = metrics.rightInset,
                    title = searchText,
                    searchText = searchText,
                    canGoBack = canGoBack,
                    canGoForward = canGoForward,
                    onBack = { webViewRef?.goBack() },
                    onForward = { webViewRef?.goForward() },
                    onRefresh = { webViewRef?.reload() },
                    onOpenSettings = onOpenSettings
                )
                // weight(1f) makes the web area take all the height left between the top and
                // bottom bars.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // The factory runs once per view creation. It configures the view, installs
                    // the clients, publishes the view and starts the first load.
                    AndroidView(
                        modifier = Modifier.fillMaxSize(),
                        factory = { viewContext ->
                            WebView(viewContext).apply {
                                configureSearchWebView(this)
                                webViewClient = object : WebViewClient() {
                                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                        // A null url keeps the previous value, so currentUrl never
                                        // becomes null.
                                        currentUrl = url ?: currentUrl
                                        // Resets to 0 so the progress bar shows again for each new
                                        // page.
                                        progress = 0f
                                        syncNavigationState()
                                    }

                                    override fun onPageFinished(view: WebView?, url: String?) {
                                        progress = 1f
                                        syncNavigationState()
                                    }
                                }
                                webChromeClient = object : WebChromeClient() {
                                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                        // WebView reports progress from 0 to 100; for example, 45
                                        // becomes 0.45.
                                        progress = newProgress / 100f
                                    }
                                }
                                // Set before loadUrl, so syncNavigationState called from
                                // onPageStarted already finds the view.
                                webViewRef = this
                                onWebViewChanged(this)
                                loadUrl(currentUrl)
                            }
                        },
                        update = { view ->
                            if (view.url != currentUrl) {
                                // Reloads only when the state URL differs from the view's. Because
                                // onPageStarted copies the loading URL into currentUrl, links
                                // followed inside the page normally leave the two equal, so no
                                // extra load is triggered.
                                view.loadUrl(currentUrl)
                            }
                        }
                    )
                    // Hidden once progress reaches 1, which onPageFinished sets and which a report
                    // of 100 also gives.
                    if (progress < 1f) {
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier.fillMaxWidth(),
                            color = palette.iconTint,
                            trackColor = Color.Transparent
                        )
                    }
                }
                // The three providers are resolved again on each composition, so the icons follow
                // any change to webType, dictType or wikiType.
                SearchBottomBar(
                    palette = palette,
                    bottomInset = metrics.bottomInset,
                    leftInset = metrics.leftInset,
                    rightInset = metrics.rightInset,
                    activeKind = activeKind,
                    webProvider = activeProviderFor(SearchKind.Web),
                    dictProvider = activeProviderFor(SearchKind.Dict),
                    wikiProvider = activeProviderFor(SearchKind.Wiki),
                    onClose = onClose,
                    onBrowser = { openInBrowser(context, currentUrl) },
                    onKindClick = { kind -> updateCurrentTypeFor(kind) },
                    onKindLongPress = { kind -> expandedKind = kind },
                    expandedKind = expandedKind,
                    onDismissMenu = { expandedKind = null },
                    providersForKind = { kind ->
                        when (kind) {
                            SearchKind.Web -> webProviders
                            SearchKind.Dict -> dictProviders
                            SearchKind.Wiki -> wikiProviders
                        }
                    },
                    onProviderSelected = { kind, provider -> applyProvider(provider, kind) }
                )
            }
        }
    }
}

/**
 * Back and forward are greyed out when the history has no page in that direction. Only their tint
 * changes; the click handlers are passed in every case.
 */
@Composable
private fun SearchTopBar(
    palette: SearchPalette,
    topInset: Dp,
    leftInset: Dp,
    rightInset: Dp,
    title: String,
    searchText: String,
    canGoBack: Boolean,
    canGoForward: Boolean,
    onBack: () -> Unit,
    onForward: () -> Unit,
    onRefresh: () -> Unit,
    onOpenSettings: () -> Unit
) {
    // The first lambda holds the leading back/forward actions, the second the two centred text
    // lines, and the trailing lambda the refresh and settings actions.
    OverlayHeaderBar(
        palette.topBar,
        topInset,
        leftInset,
        rightInset,
        {
            OverlayIconAction(
                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                tint = if (canGoBack) palette.primaryText else palette.secondaryText.copy(alpha = 0.45f),
                onClick = onBack,
                contentDescription = stringResource(R.string.search_overlay_back)
            )
            OverlayIconAction(
                imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
                tint = if (canGoForward) palette.primaryText else palette.secondaryText.copy(alpha = 0.45f),
                onClick = onForward,
                contentDescription = stringResource(R.string.search_overlay_forward)
            )
        },
        {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both lines receive searchText from the caller. The larger line is limited to one
                // line, and the smaller one ends in an ellipsis when cut.
                Text(
                    title,
                    color = palette.primaryText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
                Text(
                    searchText,
                    color = palette.secondaryText,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    ) {
        OverlayIconAction(
            imageVector = Icons.Outlined.Refresh,
            tint = palette.secondaryText,
            onClick = onRefresh,
            contentDescription = stringResource(R.string.search_overlay_refresh)
        )
        OverlayIconAction(
            imageVector = Icons.Outlined.Settings,
            tint = palette.secondaryText,
            onClick = onOpenSettings,
            contentDescription = stringResource(R.string.search_overlay_settings)
        )
    }
}

/**
 * Close sits on the left, the three kind buttons in the centre, and the default browser's icon on
 * the right.
 */
@Composable
private fun SearchBottomBar(
    palette: SearchPalette,
    bottomInset: Dp,
    leftInset: Dp,
    rightInset: Dp,
    activeKind: SearchKind,
    webProvider: SearchProvider,
    dictProvider: SearchProvider,
    wikiProvider: SearchProvider,
    onClose: () -> Unit,
    onBrowser: () -> Unit,
    onKindClick: (SearchKind) -> Unit,
    onKindLongPress: (SearchKind) -> Unit,
    expandedKind: SearchKind?,
    onDismissMenu: () -> Unit,
    providersForKind: (SearchKind) -> List<SearchProvider>,
    onProviderSelected: (SearchKind, SearchProvider) -> Unit
) {
    val context = LocalContext.current
    OverlayBottomBar(
        palette.bottomBar,
        bottomInset,
        leftInset,
        rightInset,
        {
            ToolbarIconButton(
                Icons.Outlined.Close,
                palette.iconTint,
                true,
                onClose,
                48.dp,
                stringResource(R.string.search_overlay_close)
            )
        },
        {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping an unselected kind switches to it. Tapping the kind that is already
                // selected opens its provider menu, the same as a long press.
                SearchProviderButton(
                    palette = palette,
                    provider = webProvider,
                    selected = activeKind == SearchKind.Web,
                    onClick = {
                        // 再次点击当前种类时展开服务商菜单
                        if (activeKind == SearchKind.Web) {
                            onKindLongPress(SearchKind.Web)
                        } else {
                            onKindClick(SearchKind.Web)
                        }
                    },
                    onLongClick = { onKindLongPress(SearchKind.Web) },
                    menuExpanded = expandedKind == SearchKind.Web,
                    menuItems = providersForKind(SearchKind.Web),
                    onDismissMenu = onDismissMenu,
                    onProviderSelected = { onProviderSelected(SearchKind.Web, it) },
                    contentDescription = stringResource(R.string.search_overlay_web)
                )
                SearchProviderButton(
                    palette = palette,
                    provider = dictProvider,
                    selected = activeKind == SearchKind.Dict,
                    onClick = {
                        if (activeKind == SearchKind.Dict) {
                            onKindLongPress(SearchKind.Dict)
                        } else {
                            onKindClick(SearchKind.Dict)
                        }
                    },
                    onLongClick = { onKindLongPress(SearchKind.Dict) },
                    menuExpanded = expandedKind == SearchKind.Dict,
                    menuItems = providersForKind(SearchKind.Dict),
                    onDismissMenu = onDismissMenu,
                    onProviderSelected = { onProviderSelected(SearchKind.Dict, it) },
                    contentDescription = stringResource(R.string.search_overlay_dict)
                )
                SearchProviderButton(
                    palette = palette,
                    provider = wikiProvider,
                    selected = activeKind == SearchKind.Wiki,
                    onClick = {
                        if (activeKind == SearchKind.Wiki) {
                            onKindLongPress(SearchKind.Wiki)
                        } else {
                            onKindClick(SearchKind.Wiki)
                        }
                    },
                    onLongClick = { onKindLongPress(SearchKind.Wiki) },
                    menuExpanded = expandedKind == SearchKind.Wiki,
                    menuItems = providersForKind(SearchKind.Wiki),
                    onDismissMenu = onDismissMenu,
                    onProviderSelected = { onProviderSelected(SearchKind.Wiki, it) },
                    contentDescription = stringResource(R.string.search_overlay_wiki)
                )
            }
        }
    ) {
        // Querying PackageManager is remembered per context, so it does not run again on every
        // recomposition.
        val browserIcon = remember(context) { resolveDefaultBrowserIcon(context) }
        // A null icon falls back to the bundled drawable, and a null tint leaves the app icon's
        // own colours untouched.
        ToolbarIconButton(
            browserIcon,
            R.drawable.boom_win_browser,
            null,
            true,
            onBrowser,
            48.dp,
            stringResource(R.string.search_overlay_browser)
        )
    }
}

/**
 * Combines a click/long-click target with the provider's dropdown. The outer Box anchors the menu
 * to the button.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SearchProviderButton(
    palette: SearchPalette,
    provider: SearchProvider,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    menuExpanded: Boolean,
    menuItems: List<SearchProvider>,
    onDismissMenu: () -> Unit,
    onProviderSelected: (SearchProvider) -> Unit,
    contentDescription: String
) {
    Box {
        Box(
            modifier = Modifier.width(48.dp).height(52.dp).combinedClickable(onLongClick = onLongClick, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The selected background is drawn first, so the icon circle sits on top of it.
            if (selected) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 3.dp)
                        .background(palette.selectedBackground, RoundedCornerShape(10.dp))
                )
            }
            // The white circle with its small shadow gives every provider icon the same backing,
            // whatever its own colours.
            Box(
                modifier = Modifier
                    .size(27.dp)
                    .shadow(2.dp, CircleShape)
                    .background(Color.White, CircleShape)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(provider.iconRes),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(25.dp),
                    alpha = if (selected) 1f else 0.82f
                )
            }
            // The small down arrow appears only on the selected kind, where a tap opens the
            // provider menu.
            if (selected) {
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowDown,
                    contentDescription = stringResource(R.string.search_overlay_switch_provider),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 1.dp)
                        .size(12.dp),
                    tint = palette.secondaryText
                )
            }
        }
        // Shown while menuExpanded is true. Choosing an item forwards its provider, and
        // applyProvider then closes the menu by resetting expandedKind.
        TalsaRexBlurDropdownMenu(menuExpanded, onDismissMenu) {
            menuItems.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(stringResource(item.titleRes), color = palette.primaryText)
                    },
                    onClick = { onProviderSelected(item) },
                    leadingIcon = {
                        Image(
                            painter = painterResource(item.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                )
            }
        }
    }
}

/**
 * URLEncoder form-encodes the text, so "a b" becomes "a+b" and non-ASCII characters become UTF-8
 * percent escapes. Any type without its own branch, including 0 and negatives, uses the else URL;
 * 16/17 and 258/259 share a URL.
 */
private fun buildSearchUrl(type: Int, searchText: String): String {
    val encoded = java.net.URLEncoder.encode(searchText, java.nio.charset.StandardCharsets.UTF_8.name())
    return when (type) {
        1 -> "https://www.google.com/search?q=$encoded"
        2 -> "https://www.bing.com/search?q=$encoded"
        16, 17 -> "https://wapbaike.baidu.com/search/word?word=$encoded"
        18 -> "https://zh.wikipedia.org/wiki/Special:Search?search=$encoded"
        256 -> "https://m.youdao.com/dict?q=$encoded"
        257 -> "https://www.iciba.com/$encoded"
        258, 259 -> "https://cn.bing.com/dict/?q=$encoded"
        260 -> "https://m.youdao.com/translate?inputtext=$encoded"
        261 -> "https://www.bing.com/translator?from=auto&to=zh-Hans&text=$encoded"
        262 -> "https://translate.google.com/?sl=auto&tl=zh-CN&text=$encoded&op=translate"
        else -> "https://www.baidu.com/s?wd=$encoded"
    }
}

/**
 * Enables JavaScript and DOM storage, and fits pages to the panel width through overview mode and
 * a wide viewport. Pinch zoom works without on-screen controls, and the transparent background
 * lets the panel colour show before a page paints.
 */
@SuppressLint("SetJavaScriptEnabled")
internal fun configureSearchWebView(webView: WebView) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.settings.loadsImagesAutomatically = true
    webView.settings.builtInZoomControls = false
    webView.settings.displayZoomControls = false
    webView.settings.setSupportZoom(true)
    webView.settings.loadWithOverviewMode = true
    webView.settings.useWideViewPort = true
    webView.settings.javaScriptCanOpenWindowsAutomatically = true
    webView.overScrollMode = android.view.View.OVER_SCROLL_NEVER
    webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    // 关闭 WebView 对网页的自动深色处理
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)
    ) {
        // On Android Q and later, with algorithmic darkening supported, that feature is turned
        // off. Otherwise the older force-dark setting is turned off if supported; when neither is
        // supported, nothing changes.
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, false)
    } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_OFF)
    }
}

// 按类型编号区间判断所属的搜索种类
private fun kindForType(type: Int): SearchKind {
    // The order of checks matters: 256 and up is tested before 16 and up. So 257 gives Dict, 18
    // gives Wiki, and 2 or any negative number gives Web.
    return when {
        type >= 256 -> SearchKind.Dict
        type >= 16 -> SearchKind.Wiki
        else -> SearchKind.Web
    }
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an activity. When no app
 * can handle the URL, the exception is caught and nothing happens.
 */
internal fun openInBrowser(context: Context, url: String) {
    try {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (_: ActivityNotFoundException) {
    }
}

/**
 * Asks which activity would handle a web link and returns its icon. It returns null when no
 * suitable browser is found, and the caller then shows its fallback image.
 */
private fun resolveDefaultBrowserIcon(context: Context): Drawable? {
    val packageManager = context.packageManager
    // A generic https URL, used only to ask the system which apps handle web links.
    val browserIntent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://www.example.com")
    )
    val resolveInfo = packageManager.resolveActivity(
        browserIntent,
        PackageManager.MATCH_DEFAULT_ONLY
    )
    val packageName = resolveInfo?.activityInfo?.packageName
    // 未设置默认浏览器时解析到的是系统选择器，改为取第一个可用的浏览器
    if (resolveInfo == null || packageName.isNullOrEmpty() || packageName == "android" ||
        resolveInfo.activityInfo.name?.contains("ResolverActivity", ignoreCase = true) == true
    ) {
        // Falls back to the first matching activity whose package name is neither empty nor
        // "android".
        val browserApps = packageManager.queryIntentActivities(
            browserIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        val realBrowser = browserApps.firstOrNull {
            !(it.activityInfo?.packageName ?: "").let { pkg ->
                pkg.isEmpty() || pkg == "android"
            }
        }
        // Null when every match was filtered out or none exists.
        return realBrowser?.loadIcon(packageManager)
    }
    return resolveInfo.loadIcon(packageManager)
}

/**
 * Hosts a platform ImageView, because the icon is a Drawable taken from PackageManager rather than
 * a Compose resource.
 */
@Composable
private fun ToolbarIconButton(
    icon: Drawable?,
    fallbackRes: Int,
    tint: Color?,
    enabled: Boolean,
    onClick: () -> Unit,
    buttonSize: Dp = 36.dp,
    contentDescription: String
) {
    // indication = null turns off the press ripple; the remembered interaction source keeps
    // clickable stable across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(buttonSize)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The factory builds the ImageView once. update runs again on recomposition and re-applies
        // the drawable, description, enabled state and colour filter.
        AndroidView(
            factory = { context ->
                ImageView(context).apply {
                    // FIT_CENTER scales the drawable to fit inside the view, keeping its aspect
                    // ratio.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    adjustViewBounds = false
                    setPadding(0, 0, 0, 0)
                }
            },
            modifier = Modifier.size(buttonSize * 0.55f),
            update = { view ->
                if (icon != null) {
                    // A Drawable created from constantState and then mutated gets its own state,
                    // so setColorFilter on this view does not change the shared cached icon.
                    val constantState = icon.constantState

                    var safeDrawable: Drawable? = null
                    if (constantState != null) {
                        val newDrawable = constantState.newDrawable()
                        if (newDrawable != null) {
                            // mutate() 让每个 View 都用独立实例，不影响缓存
                            safeDrawable = newDrawable.mutate()
                        }
                    }

                    // 没拿到独立实例时直接使用原 Drawable
                    val finalDrawable = safeDrawable ?: icon
                    view.setImageDrawable(finalDrawable)
                } else {
                    // Used only when no browser icon was resolved.
                    view.setImageResource(fallbackRes)
                }

                view.contentDescription = contentDescription
                view.isEnabled = enabled
                if (tint == null) {
                    // Clearing the filter stops an earlier tint from staying on the view after
                    // tint becomes null.
                    view.clearColorFilter()
                } else {
                    view.setColorFilter(tint.toArgb())
                }
            }
        )
    }
}

/**
 * The vector version of the same borderless circular button. It draws a Compose Icon with a fixed
 * tint, so no ImageView or drawable copying is needed.
 */
@Composable
private fun ToolbarIconButton(
    imageVector: ImageVector,
    tint: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    buttonSize: Dp = 36.dp,
    contentDescription: String
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(buttonSize)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}
