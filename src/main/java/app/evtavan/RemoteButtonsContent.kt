/*
 * Composable slot content that takes three arguments. It uses only the second, a composer, and the
 * third, a changed-flags number; no branch reads the first. [kind] picks what is emitted: hint
 * texts for an unavailable IR emitter, no saved IR or no devices; labels for cancel, delete,
 * connect, pair and save; a spacer; a LAN devices section header; or an icon-and-label row for the
 * power test. Every branch runs the same skip test before it emits anything. The companion holds
 * one instance for each of the eleven kinds, and any kind above 9 renders the save label.
 */
package app.evtavan

import com.ralderel.talsarex.R
import foundation.Spacer
import graphics.Color
import kotlin.jvm.internal.Lambda
import material.Icon
import material.Text
import modifier.Modifier
import app.util.Composer
import app.util.ComposerImpl
import ui.ResourceHelpers

/**
 * Content of list items and button labels of the TV remote screen; [kind] selects which one.
 */
class RemoteButtonsContent(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Casts happen inside each branch: the second argument must be a Composer and the third a
     * Number, otherwise the cast throws.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                // Skips only when changed masked with 0x51 equals 16 and the composer is skipping.
                // 16 and 48 both mask to 16 and can skip, while 17 keeps its low bit after
                // masking, so the content is always emitted.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Hint-style entries go through HintText with flags 0; kinds 4 and 7 make the
                    // same call with other strings.
                    HintText(ResourceHelpers.stringResource(composer, R.string.tv_remote_ir_emitter_unavailable), composer, 0)
                }
                return Unit
            }

            1 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_cancel), null, 0L, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
                return Unit
            }

            2 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The delete, connect, pair and save labels pass Color.c in the color slot,
                    // while the cancel label and the power test label pass 0L there.
                    Text(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_delete), null, Color.c, 0L, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066,
                    )
                }
                return Unit
            }

            3 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_connect), null, Color.c, 0L, null,
                        0L, null, 0L, 0, false, 1, 0, null, composer, 384, 3072, 122874,
                    )
                }
                return Unit
            }

            4 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    HintText(ResourceHelpers.stringResource(composer, R.string.tv_remote_no_saved_ir), composer, 0)
                }
                return Unit
            }

            5 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This is the only kind that emits neither text nor an icon, just a Spacer
                    // built from Modifier.
                    Spacer(androidx.compose.foundation.layout.c_2.c(Modifier, 4), composer)
                }
                return Unit
            }

            6 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SectionHeader(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_lan_devices), null, false, null,
                        composer, 0, 14,
                    )
                }
                return Unit
            }

            7 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    HintText(ResourceHelpers.stringResource(composer, R.string.tv_remote_no_devices), composer, 0)
                }
                return Unit
            }

            8 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_pair), null, Color.c, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066,
                    )
                }
                return Unit
            }

            9 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon, spacer and label are emitted in this order, so the parent receives
                    // them as three children in that sequence. The icon's content description is
                    // null and the label follows it.
                    val icon = com.bumptech.glide.IntentAndLogHelpers.o()
                    val modifier = Modifier
                    Icon(icon, null, androidx.compose.foundation.layout.c_2.h(modifier, 18), 0L, composer, 432, 8)
                    Spacer(androidx.compose.foundation.layout.c_2.k(modifier, 6), composer)
                    Text(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_test_power), null, 0L, 0L, null,
                        0L, null, 0L, 0, false, 1, 0, null, composer, 0, 3072, 122878,
                    )
                }
                return Unit
            }

            else -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(
                        ResourceHelpers.stringResource(composer, R.string.tv_remote_save), null, Color.c, 0L, null, 0L,
                        null, 0L, 0, false, 1, 0, null, composer, 384, 3072, 122874,
                    )
                }
                return Unit
            }
        }
    }

    /**
     * One shared instance for each kind, each with arity 3. Kinds run from 0 to 10 in the order
     * below, and kind 10 reaches the else branch as the save label.
     */
    companion object {
        @JvmField
        val unavailableItem = RemoteButtonsContent(3, 0)

        @JvmField
        val cancelButton = RemoteButtonsContent(3, 1)

        @JvmField
        val deleteButton = RemoteButtonsContent(3, 2)

        @JvmField
        val connectButton = RemoteButtonsContent(3, 3)

        @JvmField
        val noSavedItem = RemoteButtonsContent(3, 4)

        @JvmField
        val spacer = RemoteButtonsContent(3, 5)

        @JvmField
        val lanDevicesItem = RemoteButtonsContent(3, 6)

        @JvmField
        val noDevicesItem = RemoteButtonsContent(3, 7)

        @JvmField
        val pairButton = RemoteButtonsContent(3, 8)

        @JvmField
        val testPowerButton = RemoteButtonsContent(3, 9)

        @JvmField
        val saveButton = RemoteButtonsContent(3, 10)
    }
}
