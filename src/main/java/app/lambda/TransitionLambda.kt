/*
 * Supplies values for an enter and exit visibility transition. Kinds 0 and 2 map a TransitionStep
 * to an animation spec, and kinds 1 and 3 map a VisibilityPhase to a target float.
 */
package app.lambda

import app.animation.TransitionStep

class TransitionLambda(private val arg1: EnterAnimation, private val arg2: ExitAnimation, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val t = p1 as TransitionStep
            val pre = VisibilityPhase.PreEnter
            val vis = VisibilityPhase.Visible
            val post = VisibilityPhase.PostExit
            when {
                // Every transition, including ones not listed, yields
                // TransitionDefaults.defaultSpring.
                t.isTransition(pre, vis) -> TransitionDefaults.defaultSpring
                t.isTransition(vis, post) -> { arg2.data; TransitionDefaults.defaultSpring }
                else -> TransitionDefaults.defaultSpring
            }
        }
        // This when has no else, so it must cover every VisibilityPhase constant; adding a
        // constant stops this from compiling until a branch is added. Every phase currently maps
        // to 1f.
        1 -> when (p1 as VisibilityPhase) {
            VisibilityPhase.PreEnter, VisibilityPhase.Visible -> 1f
            VisibilityPhase.PostExit -> { arg2.data; 1f }
        }
        2 -> {
            val t = p1 as TransitionStep
            val pre = VisibilityPhase.PreEnter
            val vis = VisibilityPhase.Visible
            val post = VisibilityPhase.PostExit
            when {
                t.isTransition(pre, vis) -> TransitionDefaults.defaultSpring
                t.isTransition(vis, post) -> { arg2.data; TransitionDefaults.defaultSpring }
                else -> TransitionDefaults.defaultSpring
            }
        }
        else -> when (p1 as VisibilityPhase) {
            VisibilityPhase.PreEnter, VisibilityPhase.Visible -> 1f
            VisibilityPhase.PostExit -> { arg2.data; 1f }
        }
    }
}
