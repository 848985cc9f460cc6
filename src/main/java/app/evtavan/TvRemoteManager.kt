/*
 * Finds TVs on the network and drives the connection to one of them. Discovery runs subnet probes
 * on the network helper's executor plus one NSD listener per service type. Found devices are
 * merged with IR devices into devicesFlow. connectTo calls beginConnecting, which bumps sessionId,
 * drops the old backend and publishes CONNECTING, then queues connectBackend. connectBackend
 * builds the protocol's backend and installs it only if its session number is still current. Any
 * attempt whose number is outdated is silently dropped.
 */
package app.evtavan

import android.content.Context
import android.hardware.ConsumerIrManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import app.tvremote.session.TvRemoteSession
import com.ralderel.talsarex.R
import com.talsarex.cardwidget.host.BatchDiscoveryTask
import com.talsarex.features.tvremote.IrRemotePreset
import com.talsarex.features.tvremote.TvRemoteProtocol
import hisense.HisenseRemote
import network.NetworkHelper
import roku.RokuRemote
import app.tvremote.SamsungTvRemote
import app.remote.backend.RemoteBackend
import app.dispatch3.ObjectWrapper
import app.dispatch.NamedThreadFactory
import tvremote2.VidaaRemoteClient
import tvremote.LgTvConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TvRemoteManager(context: Context) {
    companion object {
        /**
         * Lists six network protocols. HISENSE_IR and AUTO are not among them.
         */
        val protocols = listOf(
            TvRemoteProtocol.ANDROID_TV,
            TvRemoteProtocol.VIDAA,
            TvRemoteProtocol.SAMSUNG_TIZEN,
            TvRemoteProtocol.SONY_IRCC,
            TvRemoteProtocol.LG_WEBOS,
            TvRemoteProtocol.ROKU,
        )
        /**
         * startDiscovery registers a separate NSD listener for each of these types.
         */
        val serviceTypes = listOf(
            "_androidtvremote2._tcp.",
            "_androidtvremote2-pairing._tcp.",
            "_googlecast._tcp.",
        )
    }

    val appContext = context.applicationContext
    val nsdManager =
        appContext.getSystemService(Context.NSD_SERVICE) as NsdManager
    /**
     * A single thread means connection attempts run one at a time, in the order they are queued.
     */
    val connectExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(3))
    val discoveryExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(4))

    val networkHelper = NetworkHelper(appContext)

    /**
     * startDiscovery adds to this list, and stopDiscovery copies it and then clears it.
     */
    val discoveryListeners = mutableListOf<ServiceDiscoveryListener>()
    val activeKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Keyed by deviceId, so a device found again replaces its earlier entry.
     */
    val discoveredDevices = ConcurrentHashMap<String, TvRemoteDevice>()
    val irDevices = ConcurrentHashMap<String, TvRemoteDevice>()
    /**
     * Both beginConnecting and disconnect increment this. connectBackend ignores any session
     * number that is no longer the latest.
     */
    val sessionId = AtomicInteger()

    val preferences = appContext.getSharedPreferences("tv_remote_panel", Context.MODE_PRIVATE)
    val presetStorage = ObjectWrapper(preferences, 26)
    /**
     * True only when the IR service exists and reports an emitter, and false otherwise.
     */
    val hasIrEmitter = (appContext.getSystemService(Context.CONSUMER_IR_SERVICE) as? ConsumerIrManager)?.hasIrEmitter() == true

    val devicesFlow = MutableStateFlow<List<TvRemoteDevice>>(emptyList())
    val devices: StateFlow<List<TvRemoteDevice>> = devicesFlow.asStateFlow()

    /**
     * Seeded once from the saved preference when the manager is built.
     */
    val preferredIrDeviceIdFlow = MutableStateFlow<String?>(preferences.getString("preferred_ir_device_id", null))
    val preferredIrDeviceId: StateFlow<String?> = preferredIrDeviceIdFlow.asStateFlow()

    val stateFlow = MutableStateFlow(TvRemoteState())
    val state: StateFlow<TvRemoteState> = stateFlow.asStateFlow()

    /** The key held down now (CommandTask repeats it while it stays the same object). */
    val lastError = AtomicReference<Command?>(null)
    /**
     * Incremented together with the lastError reset in both disconnect and beginConnecting.
     */
    val generation = AtomicInteger()

    /**
     * disconnect does nothing unless this is true, and it clears the flag.
     */
    @Volatile
    var active = false

    @Volatile
    var backend: RemoteConnection? = null

    /** Set by TvRemoteView on its first active pass, so presets load and reconnect only once. */
    @Volatile
    var loaded = false

    fun connectTo(device: TvRemoteDevice) {
        val host = HostParser.extractHost(device.host)
        if (host.isBlank()) return
        val name = device.name.ifBlank { host }
        val protocol = device.protocol
        val normalized = TvRemoteDevice(
            name = name,
            host = host,
            protocol = protocol,
            port = device.port,
            stableId = device.stableId
        )
        // The session number is taken before queueing. A later connectTo or disconnect therefore
        // turns this queued job into a no-op.
        val session = beginConnecting(name, host, protocol, normalized.deviceId)
        connectExecutor.execute {
            connectBackend(normalized, session)
        }
    }

    fun disconnect() {
        if (!active) return
        active = false
        lastError.set(null)
        generation.incrementAndGet()
        stopDiscovery()
        // The sessionId bump and backend teardown share the lock used by connectBackend's install
        // check, so a pending attempt cannot install its backend after this point.
        synchronized(this) {
            sessionId.incrementAndGet()
            backend?.disconnect()
            backend = null
        }
        // Resets to a default state, which clears the device fields and phase.
        stateFlow.value = TvRemoteState()
    }

    /**
     * Saves only ids prefixed "ir-preset:", with the prefix stripped. Example: "ir-preset:abc" is
     * saved as id "abc" with the device's name and host.
     */
    fun publishPresets() {
        presetStorage.savePresets(
            ArrayList(irDevices.values
                .filter { it.deviceId.startsWith("ir-preset:") }
                .map { device ->
                    IrRemotePreset(
                        device.deviceId.removePrefix("ir-preset:"),
                        device.name,
                        device.host,
                    )
                })
        )
    }

    fun beginConnecting(name: String, host: String, protocol: TvRemoteProtocol, deviceId: String): Int {
        // Bumping the session and tearing down the old backend happen atomically with respect to
        // connectBackend's locked check. The state update happens after the lock is released.
        val session = synchronized(this) {
            val next = sessionId.incrementAndGet()
            lastError.set(null)
            generation.incrementAndGet()
            backend?.disconnect()
            backend = null
            next
        }
        stateFlow.value = TvRemoteState(
            phase = RemotePhase.CONNECTING,
            deviceName = name,
            host = host,
            protocol = protocol,
            deviceId = deviceId,
        )
        return session
    }

    fun startDiscovery() {
        val current = stateFlow.value
        // An ongoing connection phase is kept. Otherwise the whole state is replaced by
        // DISCOVERING, which drops any device fields.
        if (current.phase != RemotePhase.CONNECTING &&
            current.phase != RemotePhase.PAIRING &&
            current.phase != RemotePhase.CONNECTED) {
            stateFlow.value = TvRemoteState(phase = RemotePhase.DISCOVERING)
        }

        val onDeviceFound = this::publishDevice
        val wifiManager = networkHelper.context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val ipAddress = wifiManager?.connectionInfo?.ipAddress ?: 0
        // Prefer the Wi-Fi address, otherwise the first site-local IPv4 address of any interface.
        val localAddress: String? = if (ipAddress != 0) {
            listOf(
                ipAddress and 0xff,
                ipAddress shr 8 and 0xff,
                ipAddress shr 16 and 0xff,
                ipAddress shr 24 and 0xff,
            ).joinToString(".")
        } else {
            runCatching {
                Collections.list(NetworkInterface.getNetworkInterfaces())
                    .flatMap { Collections.list(it.inetAddresses) }
                    .filterIsInstance<Inet4Address>()
                    .firstOrNull { !it.isLoopbackAddress && it.isSiteLocalAddress }
                    ?.hostAddress
            }.getOrNull()
        }
        // The system property talsarex.tv.hosts (comma-separated) names the hosts to probe in
        // place of the local subnet; tests point it at the stand-in TVs on 127.0.0.1.
        val scanHosts = System.getProperty("talsarex.tv.hosts")
        // The property takes precedence over the subnet. Each listed host gets one task tagged
        // with a fresh scan id.
        if (scanHosts != null) {
            // Every task receives both this scan id and the shared counter. stopDiscovery and
            // later scans increment the counter past the id.
            val scanId = networkHelper.scanGeneration.incrementAndGet()
            for (address in scanHosts.split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                networkHelper.executor.execute(BatchDiscoveryTask(scanId, address, networkHelper.context, networkHelper.scanGeneration, onDeviceFound))
            }
        } else if (localAddress != null) {
            val octets = localAddress.split('.')
            // An address that does not split into four parts skips the subnet probe, but NSD
            // discovery below still runs.
            if (octets.size == 4) {
                val subnet = octets.take(3).joinToString(".")
                val ownHost = octets[3].toIntOrNull()
                val scanId = networkHelper.scanGeneration.incrementAndGet()
                // Probe every other host of the local /24 subnet.
                for (i in 1 until 255) {
                    if (ownHost == null || i != ownHost) {
                        val address = "$subnet.$i"
                        networkHelper.executor.execute(BatchDiscoveryTask(scanId, address, networkHelper.context, networkHelper.scanGeneration, onDeviceFound))
                    }
                }
            }
        }

        for (serviceType in serviceTypes) {
            val listener = ServiceDiscoveryListener(serviceType, this)
            discoveryListeners.add(listener)
            try {
                nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
            } catch (e: Exception) {
                // A listener that failed to register is removed, so stopDiscovery will not try to
                // stop it.
                discoveryListeners.remove(listener)
            }
        }
    }

    fun stopDiscovery() {
        // The counter is bumped first so that running probes stop matching their scan id. The list
        // is then copied and cleared before each listener is stopped.
        networkHelper.scanGeneration.incrementAndGet()

        val listeners = discoveryListeners.toList()
        discoveryListeners.clear()
        for (listener in listeners) {
            try {
                nsdManager.stopServiceDiscovery(listener)
            } catch (e: Exception) {
                // Ignore listeners that can no longer be stopped.
            }
        }
        activeKeys.clear()
    }

    fun connectBackend(device: TvRemoteDevice, session: Int) {
        // Exits early if a newer session started while this job waited in the queue.
        if (session != sessionId.get()) return

        // True only when both the saved paired_host and protocol match this device. Only
        // TvRemoteSession receives this value.
        val needsPair = preferences.getString("paired_host", null) == device.host
                && preferences.getString("protocol", null) == device.protocol.name

        val listener = TvRemoteListener(session, this, device)
        val backendInstance: RemoteConnection = when (device.protocol) {
            TvRemoteProtocol.ANDROID_TV -> TvRemoteSession(
                appContext, device.host, needsPair, listener
            )

            // IR presets carry their profile id in host.
            TvRemoteProtocol.HISENSE_IR -> RemoteBackend(
                appContext, device.host, listener
            )

            TvRemoteProtocol.VIDAA -> VidaaRemoteClient(
                appContext, device.host, listener
            )

            // A missing port falls back to a fixed default per protocol: 8001 here, 3000 for LG
            // and 80 for Sony.
            TvRemoteProtocol.SAMSUNG_TIZEN -> SamsungTvRemote(
                appContext, device.host, device.port ?: 8001, listener
            )

            TvRemoteProtocol.LG_WEBOS -> LgTvConnection(
                appContext, device.host, device.port ?: 3000, listener
            )

            TvRemoteProtocol.ROKU -> RokuRemote(
                appContext, device.host, listener
            )

            TvRemoteProtocol.SONY_IRCC -> HisenseRemote(
                appContext, device.host, device.port ?: 80, listener
            )
            // AUTO must be resolved to a concrete protocol beforehand. This throw sits outside the
            // try below.
            TvRemoteProtocol.AUTO -> throw IllegalStateException("AUTO protocol must be resolved before backend creation")
        }
        synchronized(this) {
            // A second check under the lock: if a newer session began during backend construction,
            // this backend is not installed.
            if (session != sessionId.get()) return
            backend = backendInstance
        }
        // Copies the CONNECTING state set by beginConnecting, keeping its name and host.
        stateFlow.value = stateFlow.value.copy(protocol = device.protocol, deviceId = device.deviceId)
        try {
            backendInstance.connect()
        } catch (e: Exception) {
            // The error is published only for the current session, so a superseded attempt's
            // failure cannot overwrite newer state. A null exception message falls back to the
            // string resource.
            if (session == sessionId.get()) {
                stateFlow.value = TvRemoteState(
                    phase = RemotePhase.ERROR,
                    deviceName = device.name,
                    host = device.host,
                    protocol = device.protocol,
                    message = e.message ?: appContext.getString(R.string.tv_remote_connection_failed),
                    deviceId = device.deviceId,
                )
            }
        }
    }

    fun publishDevice(device: TvRemoteDevice) {
        // Replaces any entry with the same id, then rebuilds the published list.
        discoveredDevices[device.deviceId] = device
        publishDevices()
    }

    fun publishDevices() {
        // Every call rebuilds the list from both maps, sorted by SearchOrderComparator, and
        // replaces the flow value.
        val merged = (irDevices.values + discoveredDevices.values)
            .sortedWith(SearchOrderComparator())
        devicesFlow.value = merged
    }
}
