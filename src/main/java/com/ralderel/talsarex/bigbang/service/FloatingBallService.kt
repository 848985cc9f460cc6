/*
 * Tracks whether the floating ball should stay hidden, using integer tokens kept in a set guarded
 * by a lock on this object. Callers acquire a token and later release it. The screenshot and
 * capture-launch paths each store their current token in a volatile field so that a later call can
 * release it. A reset empties the set and both fields at once.
 */
package com.ralderel.talsarex.bigbang.service

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import java.util.concurrent.atomic.AtomicInteger

object FloatingBallService {
    private val activeState = MutableStateFlow(false)

    @JvmStatic
    val isActive: Boolean
        get() = false

    @JvmStatic
    val activeStateFlow: StateFlow<Boolean>
        get() = activeState

    @Volatile
    private var lastScreenshotSuppressionToken: Int? = null

    @Volatile
    private var pendingLaunchSuppressionToken: Int? = null

    /**
     * Insertion-ordered set of outstanding tokens, changed only inside synchronized(this);
     * removing a token that is not present does nothing.
     */
    private val visibilitySuppressionTokens = linkedSetOf<Int>()
    private val nextVisibilitySuppressionToken = AtomicInteger(1)

    private val launchFallbackGeneration = AtomicInteger(0)

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun showLaunchLoopAt(x: Int, y: Int) {
        // 空实现。
    }

    @JvmStatic
    fun hideLaunchLoop() {
        // 空实现。
    }

    @JvmStatic
    fun setSearchOverlayVisible(@Suppress("UNUSED_PARAMETER") visible: Boolean) {
        // 空实现。
    }

    @JvmStatic
    fun acquireVisibilitySuppression(keepLaunchFallback: Boolean = false): Int? {
        synchronized(this) {
            // getAndIncrement hands out 1, 2, 3 and so on, so live tokens stay distinct.
            val token = nextVisibilitySuppressionToken.getAndIncrement()
            visibilitySuppressionTokens += token
            return token
        }
    }

    @JvmStatic
    fun beginCaptureLaunchSuppression() {
        // Releases any earlier pending token first, so a repeated begin leaves no token stranded
        // in the set.
        clearCaptureLaunchSuppression()
        pendingLaunchSuppressionToken = acquireVisibilitySuppression(
            keepLaunchFallback = true,
        )
    }

    @JvmStatic
    fun clearCaptureLaunchSuppression() {
        // Reads and nulls the field before releasing, so a second clear passes null and returns
        // early.
        val token = pendingLaunchSuppressionToken
        pendingLaunchSuppressionToken = null
        releaseVisibilitySuppression(token)
    }

    @JvmStatic
    fun releaseVisibilitySuppression(token: Int?) {
        if (token == null) {
            return
        }
        synchronized(this) {
            visibilitySuppressionTokens -= token
        }
    }

    @JvmStatic
    fun hideForScreenshot(
        afterHidden: (() -> Unit)? = null,
    ) {
        // Overwrites the stored token, so a second call without a restore leaves the earlier token
        // in the set.
        lastScreenshotSuppressionToken = acquireVisibilitySuppression()
        afterHidden?.invoke()
    }

    @JvmStatic
    fun restoreAfterScreenshot() {
        releaseVisibilitySuppression(lastScreenshotSuppressionToken)
        lastScreenshotSuppressionToken = null
    }

    @JvmStatic
    fun notifyBigBangShellShown() {
        launchFallbackGeneration.incrementAndGet()
        hideLaunchLoop()
        clearCaptureLaunchSuppression()
    }

    @JvmStatic
    fun resetStateMachine() {
        launchFallbackGeneration.incrementAndGet()
        synchronized(this) {
            // Drops every token, including ones other callers still hold; their later release then
            // finds nothing to remove.
            visibilitySuppressionTokens.clear()
        }
        lastScreenshotSuppressionToken = null
        pendingLaunchSuppressionToken = null
    }
}
