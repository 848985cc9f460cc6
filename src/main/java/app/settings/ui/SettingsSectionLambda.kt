/*
 * Returns a lazy-list item lambda that draws one settings card in two groups. The accessibility
 * group holds a reminder row whose switch comes from ModeListLambda. The assist group has a
 * summary line and two click rows that hand SeekModeLauncher mode 0 or 1. Each title and row
 * carries a 24 by 24 vector icon and an accent colour. Icons are read from nullable fields on
 * SearchSettingsKt and built only while the field is null, so later compositions reuse the stored
 * vector. The items and state arguments are captured untyped and cast only where the switch
 * content is composed.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralderel.talsarex.R
import app.settings.ui.SearchSettingsKt

/**
 * Lazy list item showing the accessibility and assist settings card.
 */
fun SettingsSectionLambda(
    context: Context,
    items: List<*>,
    state: State<*>
): @Composable LazyItemScope.() -> Unit = {
    SettingsSectionCard {
        // stringResource is read inside composition, so the title follows the current
        // configuration each time this item recomposes.
        val accessibilityTitle = stringResource(R.string.feature_settings_accessibility_group)
        // Icons are built once and cached in static fields.
        var accessibilityIcon: ImageVector? = SearchSettingsKt.accessibilityNewIcon
        // A null field means no earlier composition has built this vector. After the build, the
        // local is non-null and is written back, so later passes skip the builder.
        if (accessibilityIcon == null) {
            // A 24 by 24 viewport at the default 24 dp size maps one path unit to one dp.
            // autoMirror false keeps the shape unflipped in right-to-left layouts.
            val builder = ImageVector.Builder(
                name = "Outlined.AccessibilityNew",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false
            )
            // The vector's own fill is black; the accent colour is passed separately to
            // SettingsSectionTitle rather than baked into the path.
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            path.moveTo(20.5f, 6.0f)
            path.curveToRelative(-2.61f, 0.7f, -5.67f, 1.0f, -8.5f, 1.0f)
            // reflectiveCurveToRelative mirrors the previous curve's second control point about
            // the current point. This keeps the span from (12,7) to (3.5,6) smooth with the curve
            // that reached (12,7) from (20.5,6).
            path.reflectiveCurveToRelative(-5.89f, -0.3f, -8.5f, -1.0f)
            path.lineTo(3.0f, 8.0f)
            path.curveToRelative(1.86f, 0.5f, 4.0f, 0.83f, 6.0f, 1.0f)
            // The outline returns to its start by arithmetic. From (9,9), the steps walk (9,22),
            // (11,22), (11,16), (13,16), (13,22) and (15,22). verticalLineTo(9) lands at (15,9),
            // the curve at (21,8), and lineToRelative(-0.5,-2) back at (20.5,6), so close() adds
            // no visible edge.
            path.verticalLineToRelative(13.0f)
            path.horizontalLineToRelative(2.0f)
            path.verticalLineToRelative(-6.0f)
            path.horizontalLineToRelative(2.0f)
            path.verticalLineToRelative(6.0f)
            path.horizontalLineToRelative(2.0f)
            path.verticalLineTo(9.0f)
            path.curveToRelative(2.0f, -0.17f, 4.14f, -0.5f, 6.0f, -1.0f)
            path.lineToRelative(-0.5f, -2.0f)
            path.close()
            // The second subpath makes four curves from (12,6) through (14,4), (12,2) and (10,4)
            // back to (12,6), a closed loop of radius 2 around (12,4).
            path.moveTo(12.0f, 6.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
            path.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
            path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
            path.close()
            // path.nodes hands over the recorded command list, so every subpath drawn with this
            // PathBuilder becomes one path with a single fill.
            builder.addPath(pathData = path.nodes, fill = fill)
            accessibilityIcon = builder.build()
            SearchSettingsKt.accessibilityNewIcon = accessibilityIcon
        }
        SettingsSectionTitle(accessibilityTitle, accessibilityIcon, Color(0xFF8B5CF6))
        Spacer(Modifier.height(8.dp))
        val reminderTitle = stringResource(R.string.notify_accessibilityservice)
        val reminderSummary = stringResource(R.string.feature_settings_accessibility_reminder_summary)
        // The bell icon is cached in SearchSettingsKt.notificationsIcon, with the same build-once pattern as
        // the other icons.
        var notificationsIcon: ImageVector? = SearchSettingsKt.notificationsIcon
        if (notificationsIcon == null) {
            val builder = ImageVector.Builder(
                name = "Outlined.Notifications",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false
            )
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            // The first subpath is a small closed lobe: from (12,22) to (14,20), left by 4 to
            // (10,20), then back to (12,22).
            path.moveTo(12.0f, 22.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.horizontalLineToRelative(-4.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.close()
            path.moveTo(18.0f, 16.0f)
            path.verticalLineToRelative(-5.0f)
            path.curveToRelative(0.0f, -3.07f, -1.63f, -5.64f, -4.5f, -6.32f)
            path.lineTo(13.5f, 4.0f)
            path.curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
            path.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
            path.verticalLineToRelative(0.68f)
            path.curveTo(7.64f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f)
            path.verticalLineToRelative(5.0f)
            path.lineToRelative(-2.0f, 2.0f)
            path.verticalLineToRelative(1.0f)
            path.horizontalLineToRelative(16.0f)
            path.verticalLineToRelative(-1.0f)
            path.lineToRelative(-2.0f, -2.0f)
            path.close()
            // The inner outline runs from (16,17) left to (8,17), up, over (12,6.5) and down the
            // right side. That is opposite to the outer outline traced from (18,16), so under the
            // builder's default non-zero fill rule the band between them is filled and the inside
            // stays empty.
            path.moveTo(16.0f, 17.0f)
            path.lineTo(8.0f, 17.0f)
            path.verticalLineToRelative(-6.0f)
            path.curveToRelative(0.0f, -2.48f, 1.51f, -4.5f, 4.0f, -4.5f)
            path.reflectiveCurveToRelative(4.0f, 2.02f, 4.0f, 4.5f)
            path.verticalLineToRelative(6.0f)
            path.close()
            builder.addPath(pathData = path.nodes, fill = fill)
            notificationsIcon = builder.build()
            SearchSettingsKt.notificationsIcon = notificationsIcon
        }
        // The switch is passed in as the trailing content, so the row draws title, summary and
        // icon while the start-mode options (ModeListLambda kind 1) own the selection state.
        SettingsSwitchRowWithIcon(reminderTitle, reminderSummary, notificationsIcon, Color(0xFFF59E0B)) {
            // The cast to List<Pair<Int, String>> is unchecked because of erasure, so element
            // types are only checked when elements are read. The cast to MutableIntState throws
            // ClassCastException during composition if any other State was passed. ModeListLambda
            // is built with kind 1 and invoked at once inside the trailing slot.
            @Suppress("UNCHECKED_CAST")
            ModeListLambda(1, context, items as List<Pair<Int, String>>, state as MutableIntState)()
        }
        SettingsSectionEnd()
        val assistTitle = stringResource(R.string.feature_settings_assist_group)
        var menuBookIcon: ImageVector? = SearchSettingsKt.menuBookIcon
        if (menuBookIcon == null) {
            val builder = ImageVector.Builder(
                name = "AutoMirrored.Outlined.MenuBook",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = true
            )
            val black = Color.Black
            val fill = SolidColor(black)
            val path = PathBuilder()
            // The PathBuilder part holds two subpaths: the outer outline starting at (21,5), and
            // an inner panel from (21,18.5) that rises to y=8 and returns to (21,18.5).
            path.moveTo(21.0f, 5.0f)
            path.curveToRelative(-1.11f, -0.35f, -2.33f, -0.5f, -3.5f, -0.5f)
            path.curveToRelative(-1.95f, 0.0f, -4.05f, 0.4f, -5.5f, 1.5f)
            path.curveToRelative(-1.45f, -1.1f, -3.55f, -1.5f, -5.5f, -1.5f)
            path.reflectiveCurveTo(2.45f, 4.9f, 1.0f, 6.0f)
            path.verticalLineToRelative(14.65f)
            path.curveToRelative(0.0f, 0.25f, 0.25f, 0.5f, 0.5f, 0.5f)
            path.curveToRelative(0.1f, 0.0f, 0.15f, -0.05f, 0.25f, -0.05f)
            path.curveTo(3.1f, 20.45f, 5.05f, 20.0f, 6.5f, 20.0f)
            path.curveToRelative(1.95f, 0.0f, 4.05f, 0.4f, 5.5f, 1.5f)
            path.curveToRelative(1.35f, -0.85f, 3.8f, -1.5f, 5.5f, -1.5f)
            path.curveToRelative(1.65f, 0.0f, 3.35f, 0.3f, 4.75f, 1.05f)
            path.curveToRelative(0.1f, 0.05f, 0.15f, 0.05f, 0.25f, 0.05f)
            path.curveToRelative(0.25f, 0.0f, 0.5f, -0.25f, 0.5f, -0.5f)
            path.verticalLineTo(6.0f)
            path.curveTo(22.4f, 5.55f, 21.75f, 5.25f, 21.0f, 5.0f)
            path.close()
            path.moveTo(21.0f, 18.5f)
            path.curveToRelative(-1.1f, -0.35f, -2.3f, -0.5f, -3.5f, -0.5f)
            path.curveToRelative(-1.7f, 0.0f, -4.15f, 0.65f, -5.5f, 1.5f)
            path.verticalLineTo(8.0f)
            path.curveToRelative(1.35f, -0.85f, 3.8f, -1.5f, 5.5f, -1.5f)
            path.curveToRelative(1.2f, 0.0f, 2.4f, 0.15f, 3.5f, 0.5f)
            path.verticalLineTo(18.5f)
            path.close()
            builder.addPath(pathData = path.nodes, fill = fill)
            // The three lines are added as separate paths from hand-built PathNode lists, each
            // with its own black SolidColor. 32 is only the initial capacity; each list ends up
            // with eight nodes.
            val upperLineFill = SolidColor(black)
            val upperLine = ArrayList<PathNode>(32)
            upperLine.add(PathNode.MoveTo(17.5f, 10.5f))
            upperLine.add(PathNode.RelativeCurveTo(0.88f, 0.0f, 1.73f, 0.09f, 2.5f, 0.26f))
            // Absolute and relative nodes mix here. From (17.5,10.5) the curve ends at (20,10.76),
            // VerticalTo gives (20,9.24) and CurveTo gives (17.5,9). The relative curve then
            // reaches (13,9.83), the 1.66 step reaches (13,11.49), and the last CurveTo returns to
            // (17.5,10.5).
            upperLine.add(PathNode.VerticalTo(9.24f))
            upperLine.add(PathNode.CurveTo(19.21f, 9.09f, 18.36f, 9.0f, 17.5f, 9.0f))
            upperLine.add(PathNode.RelativeCurveTo(-1.7f, 0.0f, -3.24f, 0.29f, -4.5f, 0.83f))
            upperLine.add(PathNode.RelativeVerticalTo(1.66f))
            upperLine.add(PathNode.CurveTo(14.13f, 10.85f, 15.7f, 10.5f, 17.5f, 10.5f))
            // PathNode.Close is a single object, so the same instance ends all three lists.
            val close = PathNode.Close
            upperLine.add(close)
            builder.addPath(pathData = upperLine, fill = upperLineFill)
            val middleLineFill = SolidColor(black)
            val middleLine = ArrayList<PathNode>(32)
            middleLine.add(PathNode.MoveTo(13.0f, 12.49f))
            middleLine.add(PathNode.RelativeVerticalTo(1.66f))
            middleLine.add(PathNode.RelativeCurveTo(1.13f, -0.64f, 2.7f, -0.99f, 4.5f, -0.99f))
            middleLine.add(PathNode.RelativeCurveTo(0.88f, 0.0f, 1.73f, 0.09f, 2.5f, 0.26f))
            middleLine.add(PathNode.VerticalTo(11.9f))
            middleLine.add(PathNode.RelativeCurveTo(-0.79f, -0.15f, -1.64f, -0.24f, -2.5f, -0.24f))
            middleLine.add(PathNode.CurveTo(15.8f, 11.66f, 14.26f, 11.96f, 13.0f, 12.49f))
            middleLine.add(close)
            builder.addPath(pathData = middleLine, fill = middleLineFill)
            val lowerLineFill = SolidColor(black)
            val lowerLine = ArrayList<PathNode>(32)
            // Traced: (17.5,14.33) to (13,15.16), down 1.66 to (13,16.82), curves to (17.5,15.83)
            // and (20,16.09), up 1.52 to (20,14.57). The absolute CurveTo then ends back at
            // (17.5,14.33).
            lowerLine.add(PathNode.MoveTo(17.5f, 14.33f))
            lowerLine.add(PathNode.RelativeCurveTo(-1.7f, 0.0f, -3.24f, 0.29f, -4.5f, 0.83f))
            lowerLine.add(PathNode.RelativeVerticalTo(1.66f))
            lowerLine.add(PathNode.RelativeCurveTo(1.13f, -0.64f, 2.7f, -0.99f, 4.5f, -0.99f))
            lowerLine.add(PathNode.RelativeCurveTo(0.88f, 0.0f, 1.73f, 0.09f, 2.5f, 0.26f))
            lowerLine.add(PathNode.RelativeVerticalTo(-1.52f))
            lowerLine.add(PathNode.CurveTo(19.21f, 14.41f, 18.36f, 14.33f, 17.5f, 14.33f))
            lowerLine.add(close)
            builder.addPath(pathData = lowerLine, fill = lowerLineFill)
            menuBookIcon = builder.build()
            SearchSettingsKt.menuBookIcon = menuBookIcon
        }
        // SettingsSectionTitle receives the assist title, icon and accent, and the summary text
        // follows it.
        SettingsSectionTitle(assistTitle, menuBookIcon, Color(0xFF6366F1))
        val assistSummary = stringResource(R.string.feature_settings_assist_summary)
        // LocalSettingsColors.current reads the palette from the nearest provider above this item.
        // copy(alpha = 0.85f) lowers only the summary colour's alpha, and text past two lines ends
        // in an ellipsis.
        val colors: FeatureSettingsPalette = LocalSettingsColors.current
        Text(
            text = assistSummary,
            modifier = Modifier.padding(top = 2.dp, bottom = 6.dp),
            color = colors.summaryText.copy(alpha = 0.85f),
            fontSize = 11.sp,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        val scrollSpeedTitle = stringResource(R.string.sharp_func_auto_scroll_speed)
        var swapVertIcon: ImageVector? = SearchSettingsKt.swapVertIcon
        if (swapVertIcon == null) {
            val builder = ImageVector.Builder(
                name = "Outlined.SwapVert",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false
            )
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            // The first subpath goes from (16,17.01) up to (16,10), left to (14,10), down to
            // (14,17.01) and out to (11,17.01). It then reaches its point at (15,21), crosses to
            // (19,17.01) and returns to (16,17.01). The next subpath mirrors this with its point
            // at (9,3).
            path.moveTo(16.0f, 17.01f)
            path.lineTo(16.0f, 10.0f)
            path.horizontalLineToRelative(-2.0f)
            path.verticalLineToRelative(7.01f)
            path.horizontalLineToRelative(-3.0f)
            path.lineTo(15.0f, 21.0f)
            path.lineToRelative(4.0f, -3.99f)
            path.horizontalLineToRelative(-3.0f)
            path.close()
            path.moveTo(9.0f, 3.0f)
            path.lineTo(5.0f, 6.99f)
            path.horizontalLineToRelative(3.0f)
            path.lineTo(8.0f, 14.0f)
            path.horizontalLineToRelative(2.0f)
            path.lineTo(10.0f, 6.99f)
            path.horizontalLineToRelative(3.0f)
            path.lineTo(9.0f, 3.0f)
            path.close()
            path.moveTo(16.0f, 17.01f)
            path.lineTo(16.0f, 10.0f)
            path.horizontalLineToRelative(-2.0f)
            path.verticalLineToRelative(7.01f)
            path.horizontalLineToRelative(-3.0f)
            path.lineTo(15.0f, 21.0f)
            path.lineToRelative(4.0f, -3.99f)
            path.horizontalLineToRelative(-3.0f)
            path.close()
            path.moveTo(9.0f, 3.0f)
            path.lineTo(5.0f, 6.99f)
            path.horizontalLineToRelative(3.0f)
            path.lineTo(8.0f, 14.0f)
            path.horizontalLineToRelative(2.0f)
            path.lineTo(10.0f, 6.99f)
            path.horizontalLineToRelative(3.0f)
            path.lineTo(9.0f, 3.0f)
            path.close()
            builder.addPath(pathData = path.nodes, fill = fill)
            swapVertIcon = builder.build()
            SearchSettingsKt.swapVertIcon = swapVertIcon
        }
        // SeekModeLauncher receives 0 here and 1 on the flip-speed row; that integer is the only
        // difference between the two click actions.
        SettingsClickRow(scrollSpeedTitle, SeekModeLauncher(context, 0), swapVertIcon, Color(0xFF3B82F6))
        SettingsRowSeparator()
        val flipSpeedTitle = stringResource(R.string.sharp_func_auto_flip_speed)
        var autoStoriesIcon: ImageVector? = SearchSettingsKt.autoStoriesIcon
        if (autoStoriesIcon == null) {
            val builder = ImageVector.Builder(
                name = "Outlined.AutoStories",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false
            )
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            // There are three subpaths. The outline starts at (22.47,5.2), and an inner panel from
            // (10,16.62) is traced the other way so it stays empty under non-zero filling. A
            // separate quadrilateral through (19,0.5), (14,5.5), (14,15) and (19,10.5) is filled
            // on its own.
            path.moveTo(22.47f, 5.2f)
            path.curveTo(22.0f, 4.96f, 21.51f, 4.76f, 21.0f, 4.59f)
            path.verticalLineToRelative(12.03f)
            path.curveTo(19.86f, 16.21f, 18.69f, 16.0f, 17.5f, 16.0f)
            path.curveToRelative(-1.9f, 0.0f, -3.78f, 0.54f, -5.5f, 1.58f)
            path.verticalLineTo(5.48f)
            path.curveTo(10.38f, 4.55f, 8.51f, 4.0f, 6.5f, 4.0f)
            path.curveTo(4.71f, 4.0f, 3.02f, 4.44f, 1.53f, 5.2f)
            path.curveTo(1.2f, 5.36f, 1.0f, 5.71f, 1.0f, 6.08f)
            path.verticalLineToRelative(12.08f)
            path.curveToRelative(0.0f, 0.58f, 0.47f, 0.99f, 1.0f, 0.99f)
            path.curveToRelative(0.16f, 0.0f, 0.32f, -0.04f, 0.48f, -0.12f)
            path.curveTo(3.69f, 18.4f, 5.05f, 18.0f, 6.5f, 18.0f)
            path.curveToRelative(2.07f, 0.0f, 3.98f, 0.82f, 5.5f, 2.0f)
            path.curveToRelative(1.52f, -1.18f, 3.43f, -2.0f, 5.5f, -2.0f)
            path.curveToRelative(1.45f, 0.0f, 2.81f, 0.4f, 4.02f, 1.04f)
            path.curveToRelative(0.16f, 0.08f, 0.32f, 0.12f, 0.48f, 0.12f)
            path.curveToRelative(0.52f, 0.0f, 1.0f, -0.41f, 1.0f, -0.99f)
            path.verticalLineTo(6.08f)
            path.curveTo(23.0f, 5.71f, 22.8f, 5.36f, 22.47f, 5.2f)
            path.close()
            path.moveTo(10.0f, 16.62f)
            path.curveTo(8.86f, 16.21f, 7.69f, 16.0f, 6.5f, 16.0f)
            path.curveToRelative(-1.19f, 0.0f, -2.36f, 0.21f, -3.5f, 0.62f)
            path.verticalLineTo(6.71f)
            path.curveTo(4.11f, 6.24f, 5.28f, 6.0f, 6.5f, 6.0f)
            path.curveTo(7.7f, 6.0f, 8.89f, 6.25f, 10.0f, 6.72f)
            path.verticalLineTo(16.62f)
            path.close()
            path.moveTo(19.0f, 0.5f)
            path.lineToRelative(-5.0f, 5.0f)
            path.verticalLineTo(15.0f)
            path.lineToRelative(5.0f, -4.5f)
            path.verticalLineTo(0.5f)
            path.close()
            builder.addPath(pathData = path.nodes, fill = fill)
            autoStoriesIcon = builder.build()
            SearchSettingsKt.autoStoriesIcon = autoStoriesIcon
        }
        // This is the last row of the card; unlike the scroll-speed row, no SettingsRowSeparator
        // follows it.
        SettingsClickRow(flipSpeedTitle, SeekModeLauncher(context, 1), autoStoriesIcon, Color(0xFF6366F1))
    }
}
