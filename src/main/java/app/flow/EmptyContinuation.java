/*
 * Shared do-nothing Continuation: its context is EmptyCoroutineContext, and resumeWith ignores any
 * result, failures included.
 */
package app.flow;

public final class EmptyContinuation implements kotlin.coroutines.Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object obj) {
    }
}
