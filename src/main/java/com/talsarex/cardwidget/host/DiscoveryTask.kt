/*
 * Defines Runnable tasks for host-side work. PendingIntentTask only forwards its fields to
 * CardWidgetHost.sendPendingIntent. The two discovery tasks run EvtaVan.discoverDevices on one
 * host and report each result as a TvRemoteDevice through addDevice. They share an AtomicInteger
 * counter and discard their results once it no longer matches their generation. DiscoveryProbeTask
 * also sets an ERROR state when nothing is found, or else picks one service and passes it to the
 * connect callback.
 */
package com.talsarex.cardwidget.host

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ralderel.talsarex.R
import com.talsarex.features.tvremote.TvRemoteProtocol
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import app.evtavan.DetectedTvService
import app.evtavan.RemotePhase
import app.evtavan.EvtaVan
import app.evtavan.TvRemoteDevice
import app.evtavan.TvRemoteManager
import app.evtavan.TvRemoteState

/**
 * 在 Host 侧执行 PendingIntent 的任务。
 */
class PendingIntentTask(
        val host: CardWidgetHost,
        val cardWidgetId: Int,
        val launchIntent: Intent?,
        val pendingIntent: PendingIntent
): Runnable {
    override fun run() {
        CardWidgetHost.sendPendingIntent(host, cardWidgetId, launchIntent, pendingIntent)
    }
}

/**
 * 批量设备发现任务：在 [host] 上发现设备，并通过 [addDevice] 逐个添加。
 * 发现前后代次发生变化时放弃结果。
 */
class BatchDiscoveryTask(
        val generation: Int,
        val host: String,
        val appCtx: Context,
        val currentGeneration: AtomicInteger,
        val addDevice: (TvRemoteDevice) -> Unit
): Runnable {
    override fun run() {
        // The generation is checked before discovery to skip the blocking call, and again after it
        // because the counter may have moved while discovery ran.
        if (generation != currentGeneration.get()) return
        val found = EvtaVan.discoverDevices(180, host)
        if (generation != currentGeneration.get()) return  // superseded
        if (found.isNotEmpty()) {
            for (svc in found) {
                // A null or blank service name is replaced with a generated one: the host itself
                // for AUTO, a fixed IR label for HISENSE_IR, and otherwise the protocol's display
                // name plus the last dotted segment of the host. For example, a host ending in
                // ".42" gives "42", and a host without a dot gives the whole host.
                val deviceName = svc.name?.takeIf { it.isNotBlank() } ?: run {
                    val suffix = host.substringAfterLast('.')
                    if (svc.protocol == TvRemoteProtocol.AUTO) {
                        host
                    } else if (svc.protocol == TvRemoteProtocol.HISENSE_IR) {
                        appCtx.getString(R.string.tv_remote_default_ir_name)
                    } else {
                        appCtx.getString(
                                R.string.tv_remote_default_device_name,
                                appCtx.getString(svc.protocol.displayNameRes),
                                suffix
                        )
                    }
                }
                addDevice(TvRemoteDevice(name = deviceName, host = host, protocol = svc.protocol, port = svc.port))
            }
        }
    }
}

/**
 * 单 IP 协议探测 + 连接发起任务：探测给定 [host] 上的协议，
 * 添加所有发现的设备，选择首选协议并连接。未发现任何协议时设置 RemotePhase.ERROR 状态。
 */
class DiscoveryProbeTask(
        val generation: Int,
        val host: String,
        val name: String,
        val state: MutableStateFlow<TvRemoteState>,
        val addDevice: (TvRemoteDevice) -> Unit,
        val connectBackendCb: (TvRemoteDevice, Int) -> Unit,
        val appCtx: Context,
        val currentGeneration: AtomicInteger
): Runnable {
    override fun run() {
        val devices = EvtaVan.discoverDevices(260, host)
        // This task checks the generation only after discovery, so a superseded probe still runs
        // the blocking call but neither adds devices nor changes state.
        if (generation != currentGeneration.get()) return
        if (devices.isEmpty()) {
            state.value = TvRemoteState(
                    RemotePhase.ERROR,
                    name,
                    host,
                    message = appCtx.getString(R.string.tv_remote_protocol_unrecognized)
            )
            return
        }
        // 将所有发现的设备添加到列表
        for (svc in devices) {
            // An unnamed service takes the caller-supplied name rather than a generated one.
            val deviceName = svc.name?.takeIf { it.isNotBlank() }
                    ?: name
            addDevice(TvRemoteDevice(name = deviceName, host = host, protocol = svc.protocol, port = svc.port))
        }
        // 选择首选协议：按 protocols 中的顺序，不在列表中的排在最后
        fun availabilityRank(res:DetectedTvService):Int {
            val protoIdx = TvRemoteManager.protocols.indexOf(res.protocol)
            return if (protoIdx < 0) Int.MAX_VALUE else protoIdx
        }
        val chosen = devices.minBy { availabilityRank(it) }
        val chosenName = chosen.name?.takeIf { it.isNotBlank() }
                ?: name
        val chosenDevice = TvRemoteDevice(
                name = chosenName,
                host = host,
                protocol = chosen.protocol,
                port = chosen.port
        )
        connectBackendCb(chosenDevice, generation)
    }
}
