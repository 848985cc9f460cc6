/*
 * Private suspending CoroutineScope extension over a TouchEvent and a CoroutineWorker; any call
 * throws IllegalStateException.
 */
package worker

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.ResultCoroutine(
    pending: TouchEvent,
    worker: CoroutineWorker
) {
    throw IllegalStateException("Not implemented")
}
