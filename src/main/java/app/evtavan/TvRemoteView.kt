/*
 * Hosts the TV remote screen as a transparent page whose ComposeView draws the controller's state,
 * and restores the remote setup when the page becomes active. activeBusiness first checks the
 * user-version flag: without it, the unlock dialog is posted at most once and the controller
 * disconnects. The first permitted activation restores the saved IR presets and preferred device
 * and reconnects to the last paired TV. inactiveBusiness and destroy both disconnect; destroy also
 * stops the executors and disposes the composition.
 */
package app.evtavan

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.assist.ActionUtils
import app.irprofile.IrProfile
import app.pageview.PageView
import com.talsarex.features.tvremote.IrRemotePreset
import com.talsarex.features.tvremote.TvRemoteProtocol
import com.talsarex.network.VersionManager
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Supplier

class TvRemoteView(
    context: Context,
    hostResumed: Supplier<Boolean>
) : PageView(context, hostResumed) {
    private val controller = TvRemoteManager(context)
    /**
     * Shared by the content's showUserVersion callback and activeBusiness and only ever set to
     * true, so the unlock dialog is posted at most once per view.
     */
    private var promptShown = false
    /**
     * Held in Compose state so that reassigning it in activeBusiness redraws the content with the
     * new value.
     */
    private var canUserVersion by mutableStateOf(VersionManager.getInstance().canUserVersionFunc())
    private val composeView = ComposeView(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        setContent {
            val showUserVersion = {
                if (!promptShown) {
                    promptShown = true
                    // post runs the dialog later on the view's message queue instead of during
                    // composition.
                    post { ActionUtils.showUnlockDialog(context) }
                }
            }
            val state by controller.state.collectAsState()
            TvRempteContentMc(
                controller = controller,
                state = state,
                canUserVersion = canUserVersion,
                viewHeight = height,
                showPairingDialog = { device -> controller.connectTo(device) },
                showUserVersion = showUserVersion,
                refresh = controller::startDiscovery
            )
        }
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        addView(composeView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    override fun activeBusiness() {
        // Read again on every activation, so a change of access takes effect the next time the
        // page becomes active.
        canUserVersion = VersionManager.getInstance().canUserVersionFunc()
        if (!canUserVersion && !promptShown) {
            promptShown = true
            post { ActionUtils.showUnlockDialog(context) }
        }
        // Returning here leaves loaded false, so the restore below runs on the first activation
        // that has access.
        if (!canUserVersion) {
            controller.disconnect()
            return
        }
        if (!controller.loaded) {
            // Set before the restore work, so the restore runs once per controller even if a later
            // step throws.
            controller.loaded = true

            // Restore the saved IR presets, skipping unreadable entries and duplicate ids
            val store = controller.presetStorage
            val savedJson = (store.value as SharedPreferences).getString("saved_ir_remotes_v1", null)
            var saved: List<IrRemotePreset> = emptyList()
            if (savedJson != null) {
                // Malformed JSON yields null and so an empty list. Each preset is sanitized on its
                // own and dropped if that throws, and distinctBy keeps the first of equal ids:
                // A(id 1), B(id 1), C(id 2, failing) leaves only A.
                val parsed = runCatching {
                    RemotePresetJson.gson.fromJson<List<IrRemotePreset>?>(savedJson, RemotePresetJson.presetListType)
                }.getOrNull()
                saved = (parsed ?: saved)
                    .mapNotNull { preset -> runCatching { RemotePresetJson.sanitizePreset(preset) }.getOrNull() }
                    .distinctBy { it.id }
            }
            val presets = saved.toMutableList()

            val prefs = controller.preferences
            var profileId = prefs.getString("preferred_ir_profile", null)
            // Without an explicit preferred profile, the paired host serves as the profile id, but
            // only when the saved protocol is HISENSE_IR.
            if (profileId == null) {
                profileId = prefs.getString("paired_host", null)
                if (profileId == null || prefs.getString("protocol", null) != "HISENSE_IR") {
                    profileId = null
                }
            }

            // Make sure the remembered IR profile has a preset
            if (profileId != null && IrProfile.fromId(profileId) != null &&
                presets.none { it.profileId == profileId }
            ) {
                // The new preset gets a random UUID and the saved device name unless that is
                // blank, else the profile's name resource, and the list is saved at once.
                val profile = requireNotNull(IrProfile.fromId(profileId))
                val name = prefs.getString("device_name", null)?.takeUnless { it.isBlank() }
                    ?: controller.appContext.getString(profile.nameRes)
                presets.add(IrRemotePreset(UUID.randomUUID().toString(), name, profile.id))
                store.savePresets(ArrayList(presets))
            }

            val devices = controller.irDevices
            // Rebuilt from scratch and keyed by deviceId, so a later preset mapping to the same id
            // replaces an earlier one.
            devices.clear()
            for (device in presets.map { it.asDevice() }) {
                devices[device.deviceId] = device
            }

            // Drop a preferred device that no longer exists, then fall back to the profile's device
            val preferredId = controller.preferredIrDeviceIdFlow
            val current = preferredId.value
            // A preferred id missing from the rebuilt map is cleared from both prefs and the flow,
            // which lets the fallback below fill it.
            if (current != null && current !in devices.keys) {
                prefs.edit().remove("preferred_ir_device_id").apply()
                preferredId.value = null
            }
            if (preferredId.value == null && profileId != null) {
                val match = devices.values.firstOrNull { it.host == profileId }
                if (match != null) {
                    prefs.edit().putString("preferred_ir_device_id", match.deviceId).apply()
                    preferredId.value = match.deviceId
                }
            }
            controller.publishDevices()

            // Reconnect to the previously paired TV
            val pairedHost = prefs.getString("paired_host", null) ?: ""
            val protocolName = prefs.getString("protocol", null)
            val protocol = if (protocolName != null) {
                // valueOf throws on an unknown name; runCatching turns that into null, which skips
                // the reconnect.
                runCatching { TvRemoteProtocol.valueOf(protocolName) }.getOrNull()
            } else {
                null
            }
            if (!pairedHost.isBlank() && protocol != null && protocol != TvRemoteProtocol.AUTO) {
                val pairedDeviceId = prefs.getString("paired_device_id", null)
                // Only HISENSE_IR reuses a restored device, looking it up by saved device id first
                // and then by host; other protocols build a new device.
                val known = if (protocol == TvRemoteProtocol.HISENSE_IR) {
                    pairedDeviceId?.let { devices[it] }
                        ?: devices.values.firstOrNull { it.host == pairedHost }
                } else {
                    null
                }
                // A port of zero or less, including the missing-key default 0, becomes null.
                val device = known ?: TvRemoteDevice(
                    prefs.getString("device_name", null) ?: pairedHost,
                    pairedHost,
                    protocol,
                    prefs.getInt("port", 0).takeIf { it > 0 },
                    pairedDeviceId
                )
                controller.connectTo(device)
            }
        }
    }

    override fun destroy() {
        controller.disconnect()
        // Disconnects first, then increments the discovery scan generation before shutting down
        // the discovery executor and both controller executors.
        val discovery = controller.networkHelper
        (discovery.scanGeneration as AtomicInteger).incrementAndGet()
        (discovery.executor as ExecutorService).shutdownNow()
        controller.connectExecutor.shutdownNow()
        controller.discoveryExecutor.shutdownNow()
        composeView.disposeComposition()
        super.destroy()
    }

    override fun inactiveBusiness() {
        // Only disconnects; loaded stays true, so a later activeBusiness neither repeats the
        // restore nor reconnects from the saved prefs.
        controller.disconnect()
    }
}
