/*
 * Passes worker.a()'s result, cast to BrowserPage, to worker.b.i; any Throwable, including a
 * failed cast, goes to worker.b.j.
 */
package worker

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.WorkCoroutine(
    worker: CoroutineWorker
) {
    try {
        val result = worker.a()
        worker.b.i(result as BrowserPage)
    } catch (error: Throwable) {
        worker.b.j(error)
    }
}
