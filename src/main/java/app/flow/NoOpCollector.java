package app.flow;

public final class NoOpCollector implements kotlinx.coroutines.flow.FlowCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    /**
     * Ignores every value, never suspends and always returns Unit.
     */
    @Override
    public Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
