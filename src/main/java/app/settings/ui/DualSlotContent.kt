package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralderel.talsarex.R

/**
 * Content of the settings drawer's full slot: a back row that runs [primary] (hide the full
 * page) and an entry that runs [secondary] (slide in the embedded BigBang settings). Passed to
 * ComposeView.setContent as a composable lambda.
 */
class DualSlotContent(
    @JvmField val primary: Runnable,
    @JvmField val secondary: Runnable,
    @JvmField val kind: Int
) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = { DualSlot(primary, secondary) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}

@Composable
private fun DualSlot(primary: Runnable, secondary: Runnable) {
    Column(modifier = Modifier.fillMaxSize().background(Color(0xE6202433))) {
        Text(
            text = "‹  " + stringResource(R.string.settings_feature),
            color = Color.White,
            fontSize = 18.sp,
            modifier = Modifier.fillMaxWidth().clickable { primary.run() }.padding(16.dp)
        )
        Text(
            text = stringResource(R.string.settings_bigbang),
            color = Color.White,
            fontSize = 15.sp,
            modifier = Modifier.fillMaxWidth().clickable { secondary.run() }.padding(16.dp)
        )
    }
}
