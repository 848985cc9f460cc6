/*
 * CoroutineContext that forwards fold, minusKey, get and plus to wrapped, so lookups behave
 * exactly like the wrapped context while this object also carries a Throwable. Because minusKey
 * and plus return the wrapped context's own results, the error does not carry over into the
 * contexts they produce.
 */
package app.flow;

public final class ContextWrapper2 implements kotlin.coroutines.CoroutineContext {
    public final kotlin.coroutines.CoroutineContext wrapped;

    /**
     * Stored only; none of the four context operations reads it.
     */
    public final Throwable error;

    public ContextWrapper2(kotlin.coroutines.CoroutineContext wrapped, Throwable error) {
        this.error = error;
        this.wrapped = wrapped;
    }

    @Override
    public Object fold(Object initial, kotlin.jvm.functions.Function2 operation) {
        return wrapped.fold(initial, operation);
    }

    @Override
    public kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return wrapped.minusKey(key);
    }

    @Override
    public kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return wrapped.get(key);
    }

    @Override
    public kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return wrapped.plus(context);
    }
}
