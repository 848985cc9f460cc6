package app.settings.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.launcher.AppListManager
import app.prefs2.SettingsStore
import com.ralderel.talsarex.R
import com.ralderel.talsarex.bigbang.BigBangApi

// The feature settings screen (FeatureSettingsActivity) and the palette, theme, cards, rows and
// option groups the settings lambdas of this package draw with.

/** Icons the settings sections build once and keep for the rest of the process. */
internal object SearchSettingsKt {
    var accessibilityNewIcon: ImageVector? = null
    var notificationsIcon: ImageVector? = null
    var menuBookIcon: ImageVector? = null
    var swapVertIcon: ImageVector? = null
    var autoStoriesIcon: ImageVector? = null
}

/** Equality and printing of the packed colours of FeatureSettingsPalette, as Compose colours. */
object Color2 {
    @JvmStatic
    fun colorEquals(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

    @JvmStatic
    fun colorToString(value: Long): String = Color(value.toULong()).toString()
}

private fun Long.asColor(): Color = Color(toULong())

private fun packed(argb: Long): Long = Color(argb).value.toLong()

private val ScreenBackground = Color(0xFFF5F6FA)

internal val DefaultSettingsPalette = FeatureSettingsPalette(
    packed(0xFF111827),
    packed(0xFFFFFFFF),
    packed(0xFFF3F4F6),
    packed(0xFFE5E7EB),
    packed(0xFF3B82F6),
    packed(0xFFDBEAFE),
    packed(0xFF111827),
    packed(0xFF6B7280),
    packed(0xFFE5E7EB)
)

val LocalSettingsColors = staticCompositionLocalOf { DefaultSettingsPalette }

/** Colour of the summary lines under the group titles. */
val FeatureSettingsPalette.summaryText: Color
    get() = textSecondary.asColor()

@Composable
fun SettingsTheme(content: @Composable () -> Unit) {
    val palette = DefaultSettingsPalette
    MaterialTheme(colorScheme = lightColorScheme(primary = palette.accent.asColor())) {
        CompositionLocalProvider(LocalSettingsColors provides palette) {
            Surface(modifier = Modifier.fillMaxSize(), color = ScreenBackground) {
                content()
            }
        }
    }
}

/**
 * The feature settings: search switches and default keyboard, photo edit image source and
 * screenshot mode, the accessibility reminder and reading-assist speeds, and the BigBang entry.
 * Not embedded, it has its own top bar whose back arrow runs [onBack].
 */
@Composable
fun SearchSettingsScreen(embedded: Boolean, onBack: () -> Unit, onOpenBigBang: () -> Unit) {
    val context: Context = LocalContext.current
    val store = remember(context) { SettingsStore.getInstance(context) }
    val palette = LocalSettingsColors.current

    val imageSearch = remember { mutableStateOf(store.getBoolean("circlesearchimgswitch", true) == true) }
    val floatSearch = remember { mutableStateOf(store.getBoolean("search_floatswitch", false) == true) }
    // Sorting by use needs usage access, so without it the switch shows off.
    val sortSearch = remember {
        mutableStateOf(
            AppListManager.getInstance(context).hasUsageAccess() &&
                store.getBoolean("search_sortswitch", true) == true
        )
    }
    val t9Mode: MutableState<Any?> = remember { mutableStateOf(store.getBoolean("search_default_t9_mode", false)) }
    val imageSource: MutableIntState = remember { mutableIntStateOf(store.getInt(1, "photo_edit_image_source")) }
    val screenshotMode: MutableState<Any?> = remember { mutableStateOf(BigBangApi.getScreenshotMode(context)) }
    val startMode: MutableIntState = remember { mutableIntStateOf(store.getInt(1, "start_mode")) }

    val onImageSearch = remember { SearchSwitchLambda(context, imageSearch, 0) }
    val onFloatSearch = remember { SearchSwitchLambda(context, floatSearch, 1) }
    val onSortSearch = remember { SearchSwitchLambda(context, sortSearch, 2) }

    val t9Items = listOf<Pair<Any?, String>>(
        false to stringResource(R.string.search_mode_normal),
        true to stringResource(R.string.search_mode_t9)
    )
    val sourceItems = listOf(
        1 to stringResource(R.string.sharp_func_screenshot),
        2 to stringResource(R.string.photo_edit_gallery)
    )
    val screenshotItems = listOf<Pair<Any?, String>>(
        "accessibility" to stringResource(R.string.screenshot_mode_accessibility),
        "shizuku" to stringResource(R.string.screenshot_mode_shizuku),
        "media_projection" to stringResource(R.string.screenshot_mode_media_projection)
    )
    val startItems = listOf(
        1 to stringResource(R.string.floatwindow_mode1),
        2 to stringResource(R.string.floatwindow_mode2),
        3 to stringResource(R.string.floatwindow_mode3)
    )
    val searchAccent = packed(0xFF3B82F6)

    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        if (!embedded) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = palette.topBarText.asColor())
                }
                Text(
                    text = stringResource(R.string.settings_feature),
                    color = palette.topBarText.asColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                SettingsSectionCard {
                    SettingsSectionTitle(stringResource(R.string.feature_settings_search_group), null, Color(0xFF3B82F6))
                    Spacer(Modifier.height(8.dp))
                    SettingsRowLambda(
                        stringResource(R.string.feature_settings_image_search), imageSearch.value,
                        { onImageSearch(it == true) }, Modifier, searchAccent
                    )()
                    SettingsRowSeparator()
                    SettingsRowLambda(
                        stringResource(R.string.feature_settings_float_search), floatSearch.value,
                        { onFloatSearch(it == true) }, Modifier, searchAccent
                    )()
                    SettingsRowSeparator()
                    SettingsRowLambda(
                        stringResource(R.string.feature_settings_sort_search), sortSearch.value,
                        { onSortSearch(it == true) }, Modifier, searchAccent
                    )()
                    SettingsRowSeparator()
                    SettingsSwitchRowWithIcon(
                        stringResource(R.string.feature_settings_default_keyboard), null, null, Color(0xFF3B82F6)
                    ) {
                        SettingChoiceLambda(1, context, t9Items, t9Mode)()
                    }
                }
            }
            item {
                SettingsSectionCard {
                    SettingsSectionTitle(stringResource(R.string.photo_edit_settings_group), null, Color(0xFFEC4899))
                    Spacer(Modifier.height(8.dp))
                    SettingsSwitchRowWithIcon(
                        stringResource(R.string.photo_edit_image_source_title),
                        stringResource(R.string.photo_edit_image_source_summary),
                        null,
                        Color(0xFFF97316)
                    ) {
                        ModeListLambda(0, context, sourceItems, imageSource)()
                    }
                    SettingsRowSeparator()
                    SettingsSwitchRowWithIcon(
                        stringResource(R.string.photo_edit_screenshot_mode_title),
                        stringResource(R.string.photo_edit_screenshot_mode_summary),
                        null,
                        Color(0xFF14B8A6)
                    ) {
                        SettingChoiceLambda(0, context, screenshotItems, screenshotMode)()
                    }
                }
            }
            item(content = SettingsSectionLambda(context, startItems, startMode))
            item {
                SettingsSectionCard {
                    SettingsClickRow(stringResource(R.string.settings_bigbang), onOpenBigBang, null, Color(0xFF10B981))
                }
            }
        }
    }
}

@Composable
fun SettingsSectionCard(content: @Composable ColumnScope.() -> Unit) {
    val palette = LocalSettingsColors.current
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(palette.card.asColor())
            .border(1.dp, palette.cardBorder.asColor(), shape)
            .padding(16.dp),
        content = content
    )
}

@Composable
private fun IconBadge(icon: ImageVector?, accent: Color) {
    if (icon == null) return
    Box(
        modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(accent.copy(alpha = 0.12f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = null, tint = accent, modifier = Modifier.size(20.dp))
    }
    Spacer(Modifier.width(12.dp))
}

@Composable
fun SettingsSectionTitle(title: String, icon: ImageVector?, accent: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconBadge(icon, accent)
        Text(
            text = title,
            color = LocalSettingsColors.current.textPrimary.asColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/** A row with icon, title and summary, and the [trailing] control (switch or options) below. */
@Composable
fun SettingsSwitchRowWithIcon(
    title: String,
    summary: String?,
    icon: ImageVector?,
    accent: Color,
    trailing: @Composable () -> Unit
) {
    val palette = LocalSettingsColors.current
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBadge(icon, accent)
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = palette.textPrimary.asColor(), fontSize = 15.sp)
                if (summary != null) {
                    Text(text = summary, color = palette.textSecondary.asColor(), fontSize = 12.sp)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        trailing()
    }
}

/** Closes one group inside a card before the next group's title. */
@Composable
fun SettingsSectionEnd() {
    Spacer(Modifier.height(12.dp))
    HorizontalDivider(color = LocalSettingsColors.current.divider.asColor())
    Spacer(Modifier.height(12.dp))
}

@Composable
fun SettingsRowSeparator() {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 4.dp),
        color = LocalSettingsColors.current.divider.asColor()
    )
}

@Composable
fun SettingsClickRow(title: String, onClick: () -> Any?, icon: ImageVector?, accent: Color) {
    val palette = LocalSettingsColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconBadge(icon, accent)
        Text(text = title, color = palette.textPrimary.asColor(), fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(text = "›", color = palette.textSecondary.asColor(), fontSize = 18.sp)
    }
}

/** A titled switch; [accent] is the packed colour of the track when on. */
@Composable
fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean?) -> Unit, modifier: Modifier, accent: Long) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = LocalSettingsColors.current.textPrimary.asColor(),
            fontSize = 15.sp,
            modifier = Modifier.weight(1f)
        )
        Switch(
            checked = checked,
            onCheckedChange = { onChange(it) },
            colors = SwitchDefaults.colors(checkedTrackColor = accent.asColor())
        )
    }
}

/** One choice out of [items]; the chip at [selectedIndex] is marked, a tap runs [onSelect]. */
@Composable
fun OptionGroup(items: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    val palette = LocalSettingsColors.current
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            Text(
                text = label,
                color = if (selected) Color.White else palette.textPrimary.asColor(),
                fontSize = 13.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(if (selected) palette.accent.asColor() else palette.cardInset.asColor())
                    .clickable { ActionLambda(onSelect, index)() }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            )
        }
    }
}
