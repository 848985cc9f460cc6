/*
 * Composes the photo edit section of the settings screen as a three-argument function of scope,
 * composer and change flags. With mode 0 it emits a section label with a brush icon, then two
 * action rows, one for image source and one for screenshot mode, separated by an inset divider.
 * Each row carries an options lambda built from the captured context, option list and current
 * value. With any other mode it emits a settings section card whose content is a fresh instance of
 * this same class with mode 0, so the card body runs the first branch. Vector icons are created on
 * first use and kept in static fields shared by every instance.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.runtime.Composer
import app.animation.h1_2
import com.ralderel.talsarex.R
import kotlin.jvm.internal.Lambda
import m2.g0_2
import m2.n0_2
import q2.h0_2
import app.util.v0_2
import app.util.w0

/**
 * Mode 0 renders the photo edit settings section; any other mode wraps that section
 * in a settings section card inside a lazy list item.
 */
class SettingsContentLambda2(
    @JvmField val imageSourceOptions: List<*>,
    @JvmField val imageSource: v0_2,
    @JvmField val context: Context,
    @JvmField val screenshotModeOptions: List<*>,
    @JvmField val screenshotMode: w0,
    @JvmField val mode: Int,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // mode picks the branch, and each branch casts the scope argument to a different type. An
        // instance must therefore be invoked with the scope that matches its mode, or the cast
        // throws.
        when (mode) {
            0 -> {
                val sectionCardScope = scope as g1.s_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // The body is skipped only when the change flags masked with 0x51 equal 16 and the
                // composer reports skipping. Calling skipToGroupEnd keeps the composer positioned
                // past the group that was not re-emitted.
                if ((changed and 0x51) == 16) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }
                val groupTitle = rd.b_2.t(composer, R.string.photo_edit_settings_group)
                // Outlined.Brush icon, built once and cached
                var brushIcon = rd.b_2.e
                // Checking and then storing into a static field means only the first composition
                // builds the brush vector. Later ones, including those of other instances, reuse
                // the stored object.
                if (brushIcon == null) {
                    val builder = q2.e_2("Outlined.Brush", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = h0_2.a
                    val black = m2.r_2.b
                    val fill = n0_2(black)
                    val path = h1_2(1)
                    path.j(7.0f, 16.0f)
                    path.d(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.d(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                    path.d(-0.17f, 0.0f, -0.33f, -0.02f, -0.5f, -0.05f)
                    path.d(0.31f, -0.55f, 0.5f, -1.21f, 0.5f, -1.95f)
                    path.d(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                    path.j(18.67f, 3.0f)
                    path.d(-0.26f, 0.0f, -0.51f, 0.1f, -0.71f, 0.29f)
                    path.h(9.0f, 12.25f)
                    path.h(11.75f, 15.0f)
                    path.i(8.96f, -8.96f)
                    path.d(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                    path.i(-1.34f, -1.34f)
                    path.d(-0.2f, -0.2f, -0.45f, -0.29f, -0.7f, -0.29f)
                    path.b()
                    path.j(7.0f, 14.0f)
                    path.d(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                    path.d(0.0f, 1.31f, -1.16f, 2.0f, -2.0f, 2.0f)
                    path.d(0.92f, 1.22f, 2.49f, 2.0f, 4.0f, 2.0f)
                    path.d(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
                    path.d(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                    path.b()
                    q2.e_2.a(builder, path.a, fill)
                    brushIcon = builder.b()
                    rd.b_2.e = brushIcon
                }
                // The section label shows the group title with the cached brush icon and a fixed
                // color constant.
                SettingsComponents.sectionLabel(groupTitle, brushIcon, g0_2.c(4293675161L), composer, 384)
                bd.p_2.c(androidx.compose.foundation.layout.c_2.c(g2.k_2.a, 8), composer)
                val imageSourceTitle = rd.b_2.t(composer, R.string.photo_edit_image_source_title)
                val imageSourceSummary = rd.b_2.t(composer, R.string.photo_edit_image_source_summary)
                // Outlined.Image icon, built once and cached
                var imageIcon = af.a_2.b
                // This uses the same lazy build as the brush icon, but with its own static field,
                // so each icon is built independently of the others.
                if (imageIcon == null) {
                    val builder = q2.e_2("Outlined.Image", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = h0_2.a
                    val black = m2.r_2.b
                    val fill = n0_2(black)
                    val path = h1_2(1)
                    path.j(19.0f, 5.0f)
                    path.o(14.0f)
                    path.h(5.0f, 19.0f)
                    path.h(5.0f, 5.0f)
                    path.g(14.0f)
                    val nodes = path.a
                    // nodes is the same list as path.a, so this node is appended in sequence
                    // between the preceding and following path commands. The builder later
                    // receives that whole list.
                    nodes.add(q2.v_2(0.0f, -2.0f))
                    path.h(5.0f, 3.0f)
                    path.d(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.o(14.0f)
                    path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.g(14.0f)
                    path.d(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.h(21.0f, 5.0f)
                    path.d(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.b()
                    path.j(14.14f, 11.86f)
                    path.i(-3.0f, 3.87f)
                    path.h(9.0f, 13.14f)
                    path.h(6.0f, 17.0f)
                    path.g(12.0f)
                    path.i(-3.86f, -5.14f)
                    path.b()
                    q2.e_2.a(builder, nodes, fill)
                    imageIcon = builder.b()
                    af.a_2.b = imageIcon
                }
                val imageSourceColor = g0_2.c(4294538006L)
                // The image source row receives its title, summary, the image icon and color. Its
                // last content argument is the options lambda with mode 0 over the captured
                // context, option list and current image source value.
                SettingsComponents.actionRow(
                    imageSourceTitle,
                    imageSourceSummary,
                    imageIcon,
                    imageSourceColor,
                    c2.i_2.b(composer, -199530256, ImageSourceOptionsLambda(0, context, imageSourceOptions, imageSource)),
                    composer,
                    27648
                )
                // The divider sits between the two rows only, and none follows the screenshot row.
                SettingsComponents.insetDivider(composer, 0)
                val screenshotModeTitle = rd.b_2.t(composer, R.string.photo_edit_screenshot_mode_title)
                val screenshotModeSummary = rd.b_2.t(composer, R.string.photo_edit_screenshot_mode_summary)
                // Outlined.Crop icon, built once and cached
                var cropIcon = y.c_2.e
                if (cropIcon == null) {
                    val builder = q2.e_2("Outlined.Crop", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = h0_2.a
                    val black = m2.r_2.b
                    val fill = n0_2(black)
                    val path = h1_2(1)
                    path.j(17.0f, 15.0f)
                    path.g(2.0f)
                    path.n(7.0f)
                    path.d(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.f(9.0f)
                    path.o(2.0f)
                    path.g(8.0f)
                    path.o(8.0f)
                    path.b()
                    path.j(7.0f, 17.0f)
                    path.n(1.0f)
                    path.f(5.0f)
                    path.o(4.0f)
                    path.f(1.0f)
                    path.o(2.0f)
                    path.g(4.0f)
                    path.o(10.0f)
                    path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.g(10.0f)
                    path.o(4.0f)
                    path.g(2.0f)
                    path.o(-4.0f)
                    path.g(4.0f)
                    path.o(-2.0f)
                    path.f(7.0f)
                    path.b()
                    q2.e_2.a(builder, path.a, fill)
                    cropIcon = builder.b()
                    y.c_2.e = cropIcon
                }
                val screenshotModeColor = g0_2.c(4279548070L)
                // This mirrors the image source row, using the crop icon and
                // ScreenshotModeOptionsLambda over the screenshot options and the current mode.
                SettingsComponents.actionRow(
                    screenshotModeTitle,
                    screenshotModeSummary,
                    cropIcon,
                    screenshotModeColor,
                    c2.i_2.b(composer, 1904127321, ScreenshotModeOptionsLambda(0, context, screenshotModeOptions, screenshotMode)),
                    composer,
                    27648
                )
                return Unit
            }
            else -> {
                // Any non-zero mode lands here, and the scope must be of the type cast below.
                val itemScope = scope as h1.b_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }
                // The card content is a new SettingsContentLambda2 built from the same five
                // captured values with mode 0. The card therefore renders exactly the label, rows
                // and divider of the first branch.
                SettingsComponents.settingsSectionCard(
                    c2.i_2.b(
                        composer,
                        -1391891276,
                        SettingsContentLambda2(imageSourceOptions, imageSource, context, screenshotModeOptions, screenshotMode, 0)
                    ),
                    composer,
                    6
                )
                return Unit
            }
        }
    }
}
