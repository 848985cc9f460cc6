package app.flow;

public interface FlowInterceptor extends kotlinx.coroutines.flow.Flow {
    /**
     * Returns a kotlinx.coroutines.flow.Flow for the given context, capacity and overflow settings.
     */
    kotlinx.coroutines.flow.Flow withOptions(kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow onBufferOverflow);
}
