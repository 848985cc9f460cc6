package com.ralderel.talsarex.bigbang

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat

// The frame of the BigBang search overlay: the panel's size and insets worked out from the window,
// the dimmed scene around the panel, the panel itself, its top and bottom bars and its menus.

/**
 * Size and insets of the overlay panel. A full-screen panel fills the window and its bars keep
 * clear of the system bars through the insets; a floating panel sits inside the system bars and
 * needs none.
 */
internal class OverlayPanelMetrics(
    val width: Dp,
    val height: Dp,
    val fullScreen: Boolean,
    val multiWindow: Boolean,
    val cornerRadius: Dp,
    val topInset: Dp,
    val bottomInset: Dp,
    val leftInset: Dp,
    val rightInset: Dp,
)

/**
 * The panel fills the window when [forceFullScreen] asks for it, in multi-window mode and when the
 * window is too low for a floating panel; otherwise it floats at most 600dp wide and 72% high.
 */
@Composable
internal fun rememberOverlayPanelMetrics(forceFullScreen: Boolean): OverlayPanelMetrics {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val density = LocalDensity.current
    val direction = LocalLayoutDirection.current
    val bars = WindowInsets.systemBars
    val multiWindow = (context as? Activity)?.isInMultiWindowMode == true
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    val fullScreen = forceFullScreen || multiWindow || configuration.screenHeightDp < MIN_FLOATING_HEIGHT_DP
    return with(density) {
        if (fullScreen) {
            val left = bars.getLeft(density, direction).toDp()
            val right = bars.getRight(density, direction).toDp()
            OverlayPanelMetrics(
                screenWidth, screenHeight, true, multiWindow, 0.dp,
                bars.getTop(density).toDp(), bars.getBottom(density).toDp(),
                if (direction == LayoutDirection.Ltr) left else right,
                if (direction == LayoutDirection.Ltr) right else left,
            )
        } else {
            OverlayPanelMetrics(
                minOf(screenWidth - PANEL_MARGIN * 2, MAX_PANEL_WIDTH),
                screenHeight * PANEL_HEIGHT_FRACTION,
                false, false, 20.dp, 0.dp, 0.dp, 0.dp, 0.dp,
            )
        }
    }
}

/** A floating panel rests at the bottom of the window, a full-screen one fills it. */
internal fun overlayPanelPlacement(metrics: OverlayPanelMetrics): Alignment =
    if (metrics.fullScreen) Alignment.Center else Alignment.BottomCenter

/** Colours the overlay window's system bars; [lightBars] asks for dark icons on them. */
@Composable
internal fun ApplyOverlaySystemBars(statusBar: Color, navigationBar: Color, lightBars: Boolean) {
    val view = LocalView.current
    val window = (view.context as? Activity)?.window ?: return
    SideEffect {
        window.statusBarColor = statusBar.toArgb()
        window.navigationBarColor = navigationBar.toArgb()
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = lightBars
            isAppearanceLightNavigationBars = lightBars
        }
    }
}

/** The whole window under a [scrim]; a tap outside the panel calls [onDismiss]. */
@Composable
internal fun OverlayScene(scrim: Color, onDismiss: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(scrim)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onDismiss),
        content = content,
    )
}

/**
 * The overlay's panel at [placement] in the scene. Taps on it stay in it (they don't reach the
 * scene, which would close the overlay). With [blurred] its backdrop is frosted; [shadowColor]
 * null draws no shadow.
 */
@Composable
internal fun BoxScope.FloatingPanel(
    width: Dp,
    height: Dp,
    fullScreen: Boolean,
    placement: Alignment,
    shape: Shape,
    color: Color,
    borderColor: Color,
    shadowColor: Color?,
    blurred: Boolean,
    content: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val frame = if (fullScreen) {
        Modifier.fillMaxSize()
    } else {
        Modifier.systemBarsPadding().padding(bottom = PANEL_MARGIN).size(width, height)
    }
    Box(
        modifier = Modifier
            .align(placement)
            .then(frame)
            .then(
                if (shadowColor != null) {
                    Modifier.shadow(16.dp, shape, ambientColor = shadowColor, spotColor = shadowColor)
                } else {
                    Modifier
                }
            )
            .clip(shape)
            .background(color, shape)
            .border(1.dp, borderColor, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = FloatingPanelEmptyAction),
    ) {
        if (blurred) {
            AndroidView(factory = FloatingPanelFrameFactory, modifier = Modifier.matchParentSize())
        }
        content()
    }
}

/** The panel's top bar: [leading] actions, a centred [title], then [trailing] actions. */
@Composable
internal fun OverlayHeaderBar(
    background: Color,
    topInset: Dp,
    leftInset: Dp,
    rightInset: Dp,
    leading: @Composable RowScope.() -> Unit,
    title: @Composable () -> Unit,
    trailing: @Composable RowScope.() -> Unit,
) {
    OverlayBar(background, PaddingSides(topInset, 0.dp, leftInset, rightInset), leading, title, trailing)
}

/** The panel's bottom bar, laid out like the top bar. */
@Composable
internal fun OverlayBottomBar(
    background: Color,
    bottomInset: Dp,
    leftInset: Dp,
    rightInset: Dp,
    leading: @Composable RowScope.() -> Unit,
    center: @Composable () -> Unit,
    trailing: @Composable RowScope.() -> Unit,
) {
    OverlayBar(background, PaddingSides(0.dp, bottomInset, leftInset, rightInset), leading, center, trailing)
}

private class PaddingSides(val top: Dp, val bottom: Dp, val start: Dp, val end: Dp)

@Composable
private fun OverlayBar(
    background: Color,
    insets: PaddingSides,
    leading: @Composable RowScope.() -> Unit,
    center: @Composable () -> Unit,
    trailing: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(top = insets.top, bottom = insets.bottom, start = insets.start, end = insets.end)
            .heightIn(min = BAR_HEIGHT)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            center()
        }
        trailing()
    }
}

/** A round icon button of the overlay's bars. */
@Composable
internal fun OverlayIconAction(
    imageVector: ImageVector,
    tint: Color,
    onClick: () -> Unit,
    contentDescription: String,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = imageVector, contentDescription = contentDescription, tint = tint)
    }
}

/** A drop-down menu on a frosted backdrop, anchored to the composable that holds it. */
@Composable
internal fun TalsaRexBlurDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        containerColor = Color.Transparent,
    ) {
        DropdownMenuContent(content)
    }
}

private val PANEL_MARGIN = 12.dp
private val MAX_PANEL_WIDTH = 600.dp
private val BAR_HEIGHT = 52.dp
private const val PANEL_HEIGHT_FRACTION = 0.72f
private const val MIN_FLOATING_HEIGHT_DP = 480
