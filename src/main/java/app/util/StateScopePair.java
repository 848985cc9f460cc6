/*
 * Pairs a Kotlin Function1 callback with a CancellableContinuation so that both travel together;
 * neither field changes after construction.
 */
package app.util;

public final class StateScopePair {
    public final kotlin.jvm.functions.Function1 callback;
    public final kotlinx.coroutines.CancellableContinuation continuation;

    public StateScopePair(kotlin.jvm.functions.Function1 callback, kotlinx.coroutines.CancellableContinuation continuation) {
        this.callback = callback;
        this.continuation = continuation;
    }
}
