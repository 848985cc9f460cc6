package camera.setup

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.hardware.camera2.CameraManager
import android.os.BaseBundle
import android.os.Build
import app.callback2.PairingCallbacks
import camera.DeviceSetupCompat
import camera.SessionSupportCheck
import camera2.EffectView
import cameracompat.CameraAccessFailure
import cameracompat.EffectListener
import dynamicrange.DynamicRangeSource
import util.SearchFilter
import java.util.ArrayList

/**
 * Computes one camera setup value chosen by kind, using the host's context and camera id.
 */
class SetupProvider(val host: SetupHost, val kind: Int) : pd.a_2<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val setupHost: SetupHost = host
                val context: Context = setupHost.context

                // The platform setup compat exists only on API 35 and above.
                val platformCompat: DeviceSetupCompat? = if (Build.VERSION.SDK_INT >= 35) {
                    DeviceSetupCompat(context)
                } else {
                    null
                }

                var playServicesCompat: DeviceSetupCompat? = null
                try {
                    val packageInfo: PackageInfo = context.packageManager
                        .getPackageInfo(context.packageName, PackageManager.GET_META_DATA or PackageManager.GET_SERVICES)

                    val services: Array<ServiceInfo>? = packageInfo.services
                    if (services != null) {
                        var playServicesProviderKey: String? = null
                        for (service in services) {
                            val metaData: BaseBundle? = service.metaData
                            if (metaData != null) {
                                val key = metaData.getString("androidx.camera.featurecombinationquery.PLAY_SERVICES_IMPL_PROVIDER_KEY")
                                if (key != null) {
                                    // At most one service may declare the provider key, and a
                                    // second one throws.
                                    if (playServicesProviderKey != null) {
                                        throw IllegalStateException(
                                            "Multiple Play Services CameraDeviceSetupCompat implementations found in the manifest."
                                        )
                                    }
                                    playServicesProviderKey = key
                                }
                            }
                        }
                        if (playServicesProviderKey != null) {
                            try {
                                // The class named in metadata must have a public constructor that
                                // takes a Context. Any failure to build it becomes an
                                // IllegalStateException.
                                val clazz = Class.forName(playServicesProviderKey)
                                val ctor = clazz.getConstructor(Context::class.java)
                                playServicesCompat = ctor.newInstance(context) as DeviceSetupCompat?
                            } catch (e: Exception) {
                                throw IllegalStateException(
                                    "Failed to instantiate Play Services CameraDeviceSetupCompat implementation",
                                    e
                                )
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }

                val providers: ArrayList<SessionSupportCheck> = ArrayList()
                val cameraId: String = setupHost.cameraId
                // Play Services is added before the platform provider, so the list keeps that
                // order.
                if (playServicesCompat != null) {
                    providers.add(SessionSupportCheck(playServicesCompat.delegate, cameraId))
                }
                if (platformCompat != null) {
                    // A platform compat that throws UnsupportedOperationException is left out.
                    try {
                        providers.add(SessionSupportCheck(platformCompat.delegate, cameraId))
                    } catch (e: UnsupportedOperationException) {
                    }
                }
                // With neither provider present, the check is built from an empty list.
                return SessionSupportCheck(providers)
            }
            1 -> {
                val setupHost: SetupHost = host
                val cameraManager = setupHost.managerCompat.impl.cameraManager as CameraManager
                val cameraId: String = setupHost.cameraId

                // Null is returned when the camera doesn't support device setup.
                if (cameraManager.isCameraDeviceSetupSupported(cameraId)) {
                    return (host.managerCompat.impl.cameraManager as CameraManager).getCameraDeviceSetup(cameraId)
                }
                return null
            }
            2 -> {
                val setupHost: SetupHost = host
                try {
                    return setupHost.managerCompat.fetchCharacteristics(setupHost.cameraId)
                } catch (e: CameraAccessFailure) {
                    // Access failures reach the caller wrapped in EffectView.
                    throw EffectView(e)
                }
            }
            3 -> {
                val characteristics: EffectListener =
                    host.characteristics.value as EffectListener
                val dynamicRangesCompat: PairingCallbacks = PairingCallbacks.fromCharacteristics(characteristics)
                // The conversion below is checked to run only on API 33 or higher.
                SearchFilter.check(
                    Build.VERSION.SDK_INT >= 33,
                    "DynamicRangesCompat can only be converted to DynamicRangeProfiles on API 33 or higher."
                )
                return (dynamicRangesCompat.impl as DynamicRangeSource).toProfiles()
            }
            else -> {
                // True only when the manifest declares no Play Services setup provider
                val context: Context = host.context
                try {
                    val packageInfo: PackageInfo = context.packageManager
                        .getPackageInfo(
                            context.packageName,
                            PackageManager.GET_SERVICES or PackageManager.GET_META_DATA
                        )
                    val services = packageInfo.services
                    if (services != null) {
                        for (service in services) {
                            val metaData = service.metaData
                            if (metaData != null &&
                                metaData.getString("androidx.camera.featurecombinationquery.PLAY_SERVICES_IMPL_PROVIDER_KEY") != null
                            ) {
                                return false
                            }
                        }
                        // A package with no services counts as having no provider, so the result
                        // is true.
                        return true
                    }
                    return true
                } catch (e: PackageManager.NameNotFoundException) {
                    // Unreadable package info gives false here, while kind 0 simply skips Play
                    // Services in that case.
                    return false
                }
            }
        }
    }

}
