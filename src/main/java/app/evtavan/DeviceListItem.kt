/*
 * Draws one selectable row of a lazy list for the ClickAction at the given index: its label and
 * target strings, plus a check mark when its kind equals the shared selectedKey value. The
 * instance is itself the composable item lambda, so a list can pass it directly. Clicks go to a
 * DeviceItemClick built from the item, the controller, the resolved title and both shared states.
 */
package app.evtavan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.evtavan.ClickAction

class DeviceListItem(
    private val items: Array<ClickAction>,
    private val selectedKey: MutableState<String>,
    private val stateHolder: MutableState<Boolean>,
    private val onSelect: TvRemoteController
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws.
        val item = items[index]
        // Reading selectedKey.value here makes the row recompose whenever the shared selection
        // changes, which moves the highlight and the check mark.
        val selected = item.kind == selectedKey.value
        val title = stringResource(item.label)
        // Clip comes before background so the tint, accent colour at 14% alpha when selected,
        // follows the 8 dp rounded corners.
        val modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) AccentColor.copy(alpha = 0.14f) else Color.Transparent)
        // Keyed on every value DeviceItemClick receives, so the handler is rebuilt when any of
        // them changes, such as a new title after a locale change. Otherwise it is reused across
        // recompositions.
        val onClick = remember(selectedKey, item, stateHolder, onSelect, title) {
            DeviceItemClick(item, onSelect, title, selectedKey, stateHolder)
        }
        Row(
            modifier = modifier
                .clickable(onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all leftover width, which pushes the check icon to
            // the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = TextPrimaryColor,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = stringResource(item.target),
                    color = TextSecondaryColor,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (selected) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = AccentColor
                )
            }
        }
    }
}
