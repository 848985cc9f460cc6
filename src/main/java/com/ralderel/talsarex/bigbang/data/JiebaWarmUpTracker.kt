package com.ralderel.talsarex.bigbang.data

/**
 * The state of the word segmenter's background warm-up, so readers know whether segmentation is
 * ready, still loading, or failed.
 */
object JiebaWarmUpTracker {
    enum class State { IDLE, RUNNING, READY, FAILED }

    @Volatile
    @JvmStatic
    var state: State = State.IDLE
        private set

    @JvmStatic
    fun markRunning() {
        state = State.RUNNING
    }

    @JvmStatic
    fun markReady() {
        state = State.READY
    }

    @JvmStatic
    fun markFailed() {
        state = State.FAILED
    }
}
