/*
 * Runs a remote command on an executor in one of two modes, chosen by which constructor built it.
 * Mode 0 sends the command through `transmitConfig`. If the command is repeatable and the
 * connection is not reported as connected, mode 0 either queues a mode 1 task or sends once more
 * with `transmit`. Mode 1 is a loop that sleeps for the connection's latency and then calls
 * `transmitRaw`. Both modes read the manager's shared `lastError` and `generation`. On any failure
 * they clear `lastError`, bump `generation` and put the state flow into ERROR, which also stops
 * every loop that was started under the old generation.
 */
package app.evtavan

import com.ralderel.talsarex.R
import commands.isRepeatable

/**
 * Mode 0 sends a command once and, for a repeatable command that is still current,
 * starts the repeat loop. Mode 1 resends the command after each delay until the
 * current command or the generation changes.
 */
class CommandTask : Runnable {
    /**
     * Set to 0 by the first constructor and 1 by the second; `run` sends any value other than 1
     * down the mode 0 path.
     */
    private val mode: Int
    private val engine: RemoteConnection
    private val command: Command
    private val owner: TvRemoteManager
    /**
     * Holds the manager's generation captured when the task was created; the mode 1 loop ends as
     * soon as the manager's generation differs.
     */
    private val attempt: Int

    /**
     * Both constructors take the same four values, so only the parameter order decides the mode;
     * swapping them at a call site changes the behaviour.
     */
    constructor(transport: RemoteConnection, cmd: Command, mgr: TvRemoteManager, g: Int) {
        mode = 0
        engine = transport
        command = cmd
        owner = mgr
        attempt = g
    }

    constructor(mgr: TvRemoteManager, cmd: Command, g: Int, transport: RemoteConnection) {
        mode = 1
        owner = mgr
        command = cmd
        attempt = g
        engine = transport
    }

    override fun run() {
        when (mode) {
            1 -> {
                val action = command
                val client = engine
                val m = owner
                while (true) {
                    // Uses an identity check, so a distinct but equal `Command` in `lastError`
                    // also ends the loop.
                    if (m.lastError.get() !== action) {
                        return
                    }
                    if (m.generation.get() != attempt) {
                        return
                    }
                    try {
                        // Waits `getLatency()` before each send; an interrupt ends the loop
                        // quietly, without setting the error state.
                        Thread.sleep(client.getLatency())
                    } catch (_: InterruptedException) {
                        return
                    }
                    // Checks again after the sleep so a command replaced or cancelled during the
                    // wait is not sent one extra time.
                    if (m.lastError.get() !== action || m.generation.get() != attempt) {
                        return
                    }
                    try {
                        client.transmitRaw(action)
                    } catch (throwable: Exception) {
                        // Clearing `lastError` and incrementing `generation` makes the checks of
                        // any other running loop fail, so all repeats stop after an error.
                        m.lastError.set(null)
                        m.generation.incrementAndGet()
                        val state = m.stateFlow
                        // Assumes the flow always holds a `TvRemoteState`; any other value throws
                        // here.
                        val c = state.value as TvRemoteState
                        val message = throwable.message ?: m.appContext.getString(R.string.tv_remote_command_failed)
                        state.value = c.copy(phase = RemotePhase.ERROR, message = message)
                        return
                    }
                }
            }
            else -> {
                try {
                    val cmd = command
                    val androidAppClient = engine
                    androidAppClient.transmitConfig(cmd)
                    // Returns when the command is not repeatable or when the client reports it is
                    // connected; only the remaining case reaches the repeat logic.
                    if (!cmd.isRepeatable() || androidAppClient.isConnected()) {
                        return
                    }
                    val manager = owner
                    val latest = manager.lastError.get()
                    // The loop is queued only if this exact command is still in `lastError` and no
                    // newer generation has started.
                    if (latest === cmd && manager.generation.get() == attempt) {
                        // The loop runs on `discoveryExecutor`, so this `run` finishes right after
                        // queuing it.
                        manager.discoveryExecutor.execute(CommandTask(manager, cmd, attempt, androidAppClient))
                    } else {
                        androidAppClient.transmit(cmd)
                    }
                } catch (throwable: Exception) {
                    val g = owner
                    g.lastError.set(null)
                    g.generation.incrementAndGet()
                    val state = g.stateFlow
                    val c = state.value as TvRemoteState
                    // Uses a localized fallback when the exception carries no message.
                    val message = throwable.message ?: owner.appContext.getString(R.string.tv_remote_command_failed)
                    state.value = c.copy(phase = RemotePhase.ERROR, message = message)
                }
            }
        }
    }
}
