/*
 * Turns a saved IR preset into a HISENSE_IR TvRemoteDevice, with profileId as its host and the
 * prefixed id as its stableId.
 */
package com.talsarex.features.tvremote

import app.evtavan.TvRemoteDevice

data class IrRemotePreset(val id: String, val name: String, val profileId: String) {
    fun asDevice(): TvRemoteDevice = TvRemoteDevice(
        name = name,
        host = profileId,
        protocol = TvRemoteProtocol.HISENSE_IR,
        stableId = "$DEVICE_ID_PREFIX$id",
    )

    companion object {
        private const val DEVICE_ID_PREFIX = "ir-preset:"
    }
}
