package network

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the TV subnet scan: a small pool for the per-host probes and a scan number that each new
 * scan, and stopping, advances so probes of a finished scan drop their results.
 */
class NetworkHelper(context: Context) {
    val context: Context = context.applicationContext
    val scanGeneration = AtomicInteger()
    val executor: ExecutorService = Executors.newFixedThreadPool(16)
}
