/*
 * Supplies a horizontal slide transition for String-keyed animated content.
 */
package com.ralderel.talsarex.bigbang

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

// Chooses the panel's enter/exit transitions depending on whether the "Main" page is involved.
object PanelContentTransform : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    /**
     * Only the target state is compared with "Main"; the initial state is not read.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<String>): ContentTransform = if (p1.targetState == "Main") {
        // Going to "Main", new content enters from the left (offset -width) while old content
        // leaves to the right (+width).
        ContentTransform(
            slideInHorizontally { -it },
            slideOutHorizontally { it }
        )
    } else {
        ContentTransform(
            slideInHorizontally { it },
            slideOutHorizontally { -it }
        )
    }
}
