/*
 * Draws one device group: a header row with a protocol icon, the title and a count of connection
 * methods, then one deviceItem per device with thin dividers between them. invoke gets the
 * Composer as its second argument and the change flags as its third, leaving the first unused. The
 * header's select and remove buttons act on a lone device when no source is active. Tapping a
 * listed device hands it to sourceHost.onEvent.
 */
package app.evtavan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralderel.talsarex.R
import com.talsarex.features.tvremote.TvRemoteProtocol
import app.ui3.RemoteEventHandler
import app.cache.CalcErrorState
import app.util.BlurSupport
import kotlin.jvm.internal.Lambda

class SourceListCard(
    val state: TvDeviceGroup,
    val isActive: Boolean,
    val activeSource: TvRemoteDevice?,
    val onSelect: ((TvRemoteDevice) -> Unit)?,
    val onRemove: ((TvRemoteDevice) -> Unit)?,
    val title: String,
    val selectedId: String?,
    val sourceHost: RemoteEventHandler,
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        // The third argument must be a Number holding this call's change flags.
        val changed = (p3 as Number).toInt()
        // Inputs unchanged since the last composition: keep the existing content
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Read once so the count, the button rule and the list all use one value.
            val groupDevices = state.devices
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Any device that is not controlled over infrared selects the network icon
                val hasNonIrDevice = groupDevices.any { it.protocol !== TvRemoteProtocol.HISENSE_IR }
                // An empty group has no non-infrared device, so it shows the infrared icon.
                val icon = if (hasNonIrDevice) CalcErrorState.networkIcon() else BlurSupport.infraredIcon()
                val labelColor = if (isActive) TvRemoteUiKt.colorActive else TvRemoteUiKt.colorMuted
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = labelColor)
                Spacer(Modifier.width(10.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(title, color = TvRemoteUiKt.colorTitle, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                    // The format argument is the group size, so an empty group shows 0.
                    Text(
                        stringResource(R.string.tv_remote_connection_method_count, groupDevices.size),
                        color = TvRemoteUiKt.colorMuted,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
                // There are no buttons when a source is active or the group has two or more
                // devices; a null callback drops only its own button.
                if (activeSource == null && groupDevices.size == 1) {
                    val device = groupDevices.first()
                    if (onSelect != null) {
                        // Remembered per callback and device, so IconButton keeps one click lambda
                        // until either of them changes.
                        IconButton(
                            onClick = remember(onSelect, device) { { onSelect(device) } },
                            content = ButtonIcons.selectIcon
                        )
                    }
                    if (onRemove != null) {
                        IconButton(
                            onClick = remember(onRemove, device) { { onRemove(device) } },
                            content = ButtonIcons.removeIcon
                        )
                    }
                }
            }
            // Dividers precede every device but the first, so n devices get n − 1 dividers.
            groupDevices.forEachIndexed { index, dev ->
                if (index > 0) {
                    Box(
                        Modifier.fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .height(1.dp)
                            .background(TvRemoteUiKt.colorDivider.copy(alpha = 0.72f), RectangleShape)
                    )
                }
                val selected = dev.deviceId == selectedId
                // Copied to a local so the remembered lambda captures the handler rather than this
                // object.
                val sourceHost1 = sourceHost
                // Rebuilt only when the handler or the device changes.
                val onClick = remember(sourceHost1, dev) { { sourceHost1.onEvent(dev) } }
                TvRemoteUiKt.deviceItem(dev, selected, onClick)
            }
        }
        return Unit
    }
}
