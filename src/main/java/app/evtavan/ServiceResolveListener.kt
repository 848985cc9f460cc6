/*
 * Finishes a resolve started by `ServiceDiscoveryListener`. It frees the service key on both
 * failure and success, so the same service can be resolved again later. A resolved service with a
 * host either starts a batch lookup, for the cast type, or is published straight away as an
 * Android TV device.
 */
package app.evtavan

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.talsarex.features.tvremote.TvRemoteProtocol
import java.util.regex.Pattern

class ServiceResolveListener(
    private val owner: TvRemoteManager,
    private val serviceKey: String,
    private val serviceType: String,
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        owner.activeKeys.remove(serviceKey)
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        owner.activeKeys.remove(serviceKey)
        // A service without a resolved host address is dropped, with nothing published.
        val host = serviceInfo.host?.hostAddress ?: return
        var displayName = serviceInfo.serviceName?.let {
            // Runs of dots, underscores and hyphens become a single space: "Living_Room-TV"
            // becomes "Living Room TV".
            Pattern.compile("[._-]+").matcher(it).replaceAll(" ").trim()
        } ?: host
        if (displayName.isBlank()) {
            // A name that is empty after cleanup falls back to the host address.
            displayName = host
        }
        val serviceType = this.serviceType
        // Cast services are handed to `BatchDiscoveryTask` along with the current scan generation
        // and its counter, rather than being published directly.
        if (serviceType == "_googlecast._tcp.") {
            owner.connectExecutor.execute(
                com.talsarex.cardwidget.host.BatchDiscoveryTask(
                    owner.networkHelper.scanGeneration.get(), host, owner.appContext,
                    owner.networkHelper.scanGeneration, owner::publishDevice,
                ),
            )
        } else {
            val port = serviceInfo.port
            owner.publishDevice(
                TvRemoteDevice(
                    name = displayName,
                    host = host,
                    protocol = TvRemoteProtocol.ANDROID_TV,
                    port = if (port > 0) port else null,
                ),
            )
        }
    }
}
