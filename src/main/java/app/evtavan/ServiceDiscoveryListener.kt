/*
 * Listens for network service discovery and starts one resolve per service at a time. It tracks
 * in-flight resolves in the manager's `activeKeys`, keyed by service type and name. Every callback
 * other than `onServiceFound` does nothing.
 */
package app.evtavan

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class ServiceDiscoveryListener(
    private val serviceType: String,
    val m: TvRemoteManager,
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(regType: String) = Unit

    override fun onServiceFound(service: NsdServiceInfo) {
        val key = "$serviceType:${service.serviceName}"
        // `add` returns false while a resolve for the same type and name is still pending, so
        // repeated finds are skipped until the resolve listener removes the key.
        if (!m.activeKeys.add(key)) return
        try {
            m.nsdManager.resolveService(service, ServiceResolveListener(m, key, serviceType))
        } catch (_: Exception) {
            // Freeing the key when `resolveService` throws lets a later find of the same service
            // try again.
            m.activeKeys.remove(key)
        }
    }

    override fun onServiceLost(service: NsdServiceInfo) = Unit
    override fun onDiscoveryStopped(serviceType: String) = Unit
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit
}
