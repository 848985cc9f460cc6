/*
 * Stores the suspended state of BuiltinSkin.animateTo. On resume, invokeSuspend saves the result,
 * flags label and re-enters animateTo with null arguments and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.animation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Continuation of [BuiltinSkin.animateTo]; stores the result and resumes it.
 */
class AnimateContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var owner: AnimationRunner? = null
    var spec: TransitionInstanceCheck? = null
    var block: ((AnimationState) -> Unit)? = null
    var ref: Ref.ObjectRef<AnimationState?>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so the lower bits of label keep their
        // value.
        label = label or Int.MIN_VALUE
        return BuiltinSkin.animateTo(null, null, 0L, null, this)
    }
}
