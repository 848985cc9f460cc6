package app.evtavan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.irprofile.IrProfile
import com.talsarex.features.tvremote.IrRemotePreset
import java.util.UUID

/**
 * The TV remote page: the connection state, the pairing code field when an Android TV asks for
 * one, the buttons that add IR remotes when the phone has an IR emitter, the list of TVs with
 * their kinds (tap to connect) and the remote keys. A key press runs a CommandTask (transmitConfig,
 * then repeats while held where the TV needs them); its release sends transmit to a TV that holds
 * keys itself (isConnected). Without the user version
 * every action opens the unlock prompt instead.
 */
@Composable
fun TvRempteContentMc(
    controller: TvRemoteManager,
    state: TvRemoteState,
    canUserVersion: Boolean,
    viewHeight: Int,
    showPairingDialog: (TvRemoteDevice) -> Unit,
    showUserVersion: () -> Unit,
    refresh: () -> Unit,
) {
    val devices by controller.devices.collectAsState()
    val minHeight = with(LocalDensity.current) { viewHeight.toDp() }
    Surface(modifier = Modifier.fillMaxWidth().heightIn(min = minHeight)) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val title = if (state.deviceName.isBlank()) state.phase.name else "${state.phase.name}  ${state.deviceName}"
            Text(text = title)
            state.message?.let { Text(text = it) }

            if (state.phase == RemotePhase.PAIRING && state.pairingKind == PairingKind.ANDROID_HEX_6) {
                var code by remember { mutableStateOf("") }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(value = code, onValueChange = { code = it.uppercase() }, singleLine = true)
                    Button(onClick = {
                        val backend = controller.backend
                        val entered = code
                        // Not on the connect thread: an Android TV's connect waits there for this code.
                        Thread { runCatching { backend?.sendText(entered) } }.start()
                    }) { Text(text = "OK") }
                }
            }

            Button(onClick = { if (canUserVersion) refresh() else showUserVersion() }) { Text(text = "Scan") }

            // With an IR emitter, an IR remote for one of the code sets is added as a preset: it is
            // listed with the TVs and saved with the other presets.
            if (controller.hasIrEmitter) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (profile in IrProfile.entries) {
                        val profileName = stringResource(profile.nameRes)
                        Button(onClick = {
                            if (canUserVersion) {
                                val device = IrRemotePreset(UUID.randomUUID().toString(), profileName, profile.id).asDevice()
                                controller.irDevices[device.deviceId] = device
                                controller.publishPresets()
                                controller.publishDevices()
                            } else {
                                showUserVersion()
                            }
                        }) { Text(text = "+ IR $profileName") }
                    }
                }
            }

            for (device in devices) {
                Text(
                    text = "${device.name}  ${stringResource(device.protocol.displayNameRes)}  ${device.host}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { if (canUserVersion) showPairingDialog(device) else showUserVersion() }
                        .padding(vertical = 6.dp),
                )
            }

            val connected = state.phase == RemotePhase.CONNECTED
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.heightIn(max = 400.dp)) {
                items(Command.entries) { command ->
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .padding(4.dp)
                            .heightIn(min = 48.dp)
                            .pointerInput(command, connected, canUserVersion) {
                                detectTapGestures(onPress = {
                                    if (!canUserVersion) {
                                        showUserVersion()
                                        return@detectTapGestures
                                    }
                                    val backend = controller.backend
                                    if (!connected || backend == null) return@detectTapGestures
                                    // CommandTask sends the press; on a TV that does not hold keys
                                    // itself it repeats a held key while it stays the current one.
                                    controller.lastError.set(command)
                                    controller.connectExecutor.execute(CommandTask(backend, command, controller, controller.generation.get()))
                                    tryAwaitRelease()
                                    controller.lastError.compareAndSet(command, null)
                                    // A TV that holds keys itself (isConnected) hears the release.
                                    if (backend.isConnected()) {
                                        controller.connectExecutor.execute { runCatching { backend.transmit(command) } }
                                    }
                                })
                            },
                    ) {
                        Text(text = command.name)
                    }
                }
            }
        }
    }
}
