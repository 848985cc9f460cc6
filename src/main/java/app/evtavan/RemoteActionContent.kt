/*
 * Composable content lambdas that take a composer and a changed-flags number and emit one piece of
 * the IR editor: the edit icon, the delete icon, the manual IP label or the IR name label. Each
 * invocation first checks whether the composer can skip its group; otherwise it loads a string
 * resource through the composer and emits an Icon or a Text. The four shared instances in the
 * companion reach every branch, and any kind above 2 lands in the IR name branch.
 */
package app.evtavan

import com.ralderel.talsarex.R
import graphics.Color
import graphics.SolidColor
import icons.AppIcons
import kotlin.jvm.internal.Lambda
import material.Icon
import material.Text
import modifier.Modifier
import path.PathNodeBuilder
import app.util.Composer
import app.util.ComposerImpl
import ui.ResourceHelpers
import vector.ImageVectorBuilder

/**
 * Icons and labels of the IR editor actions; [kind] selects which one.
 */
class RemoteActionContent(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
    /**
     * The first argument must be a Composer and the second a Number; any other type fails its cast
     * and throws.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as Composer
                // Skips only when the changed number masked with 0xb equals 2 and the composer
                // reports skipping. Values of 2 and 6 both mask to 2 and can skip, while 3 masks
                // to 3 and always draws.
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }

                // The "Filled.Edit" icon is built once and cached.
                var editIcon = ResourceHelpers.editIcon
                // The cached icon is null only on first use; after that, invocations take the
                // stored vector directly and never rebuild the path.
                if (editIcon == null) {
                    val builder = ImageVectorBuilder("Filled.Edit", 24.0f, 24.0f, 24.0f, 24.0f)
                    val fill = SolidColor(Color.Black)
                    val pathBuilder = PathNodeBuilder(1)
                    pathBuilder.moveTo(3.0f, 17.25f)
                    pathBuilder.verticalLineTo(21.0f)
                    pathBuilder.horizontalLineToRelative(3.75f)
                    pathBuilder.lineTo(17.81f, 9.94f)
                    pathBuilder.lineToRelative(-3.75f, -3.75f)
                    pathBuilder.lineTo(3.0f, 17.25f)
                    pathBuilder.close()
                    pathBuilder.moveTo(20.71f, 7.04f)
                    pathBuilder.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                    pathBuilder.lineToRelative(-2.34f, -2.34f)
                    pathBuilder.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                    pathBuilder.lineToRelative(-1.83f, 1.83f)
                    pathBuilder.lineToRelative(3.75f, 3.75f)
                    pathBuilder.lineToRelative(1.83f, -1.83f)
                    pathBuilder.close()
                    // The two subpaths are closed before their nodes are handed over with a solid
                    // black fill, and build() runs only after that, so the cached vector holds
                    // both shapes.
                    ImageVectorBuilder.addPath(builder, pathBuilder.nodes, fill)
                    editIcon = builder.build()
                    ResourceHelpers.editIcon = editIcon
                }

                val editStr = ResourceHelpers.stringResource(composer, R.string.tv_remote_edit_ir)
                // accentColor is read on every invocation, so the tint follows its value at draw
                // time and is not fixed when the instance is created.
                val currentAccent = accentColor
                Icon(
                    editIcon,
                    editStr,
                    androidx.compose.foundation.layout.c_2.h(Modifier, 19),
                    currentAccent,
                    composer,
                    3456,
                    0,
                )
                return Unit
            }

            1 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Unlike the edit icon, the delete icon is fetched from AppIcons on every
                // invocation and is not stored in ResourceHelpers.
                val deleteIcon = AppIcons.deleteIcon()
                val deleteStr = ResourceHelpers.stringResource(composer, R.string.tv_remote_delete)
                val currentAccent = accentColor
                Icon(
                    deleteIcon,
                    deleteStr,
                    androidx.compose.foundation.layout.c_2.h(Modifier, 19),
                    currentAccent,
                    composer,
                    3456,
                    0,
                )
                return Unit
            }

            2 -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                // Unlike the IR name label in the last branch, this label passes accentColor as
                // its color argument.
                Text(
                    ResourceHelpers.stringResource(composer, R.string.tv_remote_manual_ip), null, accentColor, 0L, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066,
                )
                return Unit
            }

            else -> {
                val composer = first as Composer
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                Text(
                    ResourceHelpers.stringResource(composer, R.string.tv_remote_ir_name), null, 0L, 0L, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                )
                return Unit
            }
        }
    }

    /**
     * Each kind has one shared instance with arity 2, so the same lambda object serves wherever
     * that content is needed.
     */
    companion object {
        @JvmField
        val editIconContent = RemoteActionContent(2, 0)

        @JvmField
        val deleteIconContent = RemoteActionContent(2, 1)

        @JvmField
        val manualIpLabel = RemoteActionContent(2, 2)

        @JvmField
        val irNameLabel = RemoteActionContent(2, 3)
    }
}
