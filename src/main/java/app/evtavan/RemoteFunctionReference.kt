/*
 * Runs one of two manager actions through a bound callable reference, whose receiver must be a
 * TvRemoteManager. Kind 0 treats its two strings as a typed address and a display name: it either
 * records an error state or starts a connection on the manager's connect executor. Any other kind
 * takes an IR pattern and a Command, and it queues a task built from the manager, the pattern and
 * the command only when hasIrEmitter is true and the pattern parses.
 */
package app.evtavan

import com.ralderel.talsarex.R
import com.talsarex.cardwidget.host.DiscoveryTask
import ir.IrPattern

/**
 * Bound reference to a [TvRemoteManager] action; [kind] selects manual connect (0) or IR send.
 */
class RemoteFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.h(arity, flags, owner, receiver, name, signature), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val ip = first as String
                val discoveredName = second as String
                val manager = receiver as TvRemoteManager
                val host = HostParser.extractHost(ip)
                // A blank result from extractHost replaces the state with an ERROR phase that
                // carries the invalid-IP message, and no connection task is queued.
                if (host.isBlank()) {
                    manager.stateFlow.value = TvRemoteState(
                        RemotePhase.ERROR,
                        errorMessage = manager.appContext.getString(R.string.tv_remote_invalid_ip)
                    )
                } else {
                    // Falls back to the host when the name is empty or only spaces: a name of "  "
                    // becomes the host, and " Living room " becomes "Living room".
                    val name = discoveredName.trim().ifBlank { host }
                    // beginConnecting is called before the task is queued; its result goes into
                    // the DiscoveryTask along with the host, the manager and the chosen name.
                    val beginConnecting = manager.beginConnecting(name, host, null, null)
                    manager.connectExecutor.execute(
                        DiscoveryTask(
                            beginConnecting,
                            2,
                            host,
                            manager,
                            name
                        )
                    )
                }
                return Unit
            }
            else -> {
                val pattern = first as String
                val command = second as Command
                val manager = receiver as TvRemoteManager
                if (manager.hasIrEmitter) {
                    // The parsed pattern is only checked for null and then discarded, so the
                    // queued task gets the raw string. A missing emitter or a pattern that does
                    // not parse returns Unit with no state change.
                    if (IrPattern.parse(pattern) != null) {
                        val executor = manager.connectExecutor
                        executor.execute(
                            androidx.emoji2.text.k_2(
                                manager,
                                pattern,
                                command,
                                16
                            )
                        )
                    }
                }
                return Unit
            }
        }
    }
}
