package com.ralderel.talsarex.bigbang.service

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

/**
 * BigBang's own accessibility service. It reacts to no events; while it is connected it is the
 * fallback service BigBang takes screenshots through when the host app offers none.
 */
class SoftTextAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        activeInstance = this
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    override fun onDestroy() {
        if (activeInstance === this) activeInstance = null
        super.onDestroy()
    }

    companion object {
        @Volatile
        private var activeInstance: SoftTextAccessibilityService? = null

        /** The connected service, or null while it is off. */
        @JvmStatic
        fun getActiveInstance(): AccessibilityService? = activeInstance
    }
}
