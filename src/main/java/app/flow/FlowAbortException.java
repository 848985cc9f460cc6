package app.flow;

import java.util.concurrent.CancellationException;

/**
 * Internal exception that is used to abort flow collection when it is not needed anymore.
 */
public final class FlowAbortException extends CancellationException {
    public final transient kotlinx.coroutines.flow.FlowCollector cause;

    public FlowAbortException(kotlinx.coroutines.flow.FlowCollector cause) {
        super("Flow was aborted, no more elements needed");
        this.cause = cause;
    }

    /**
     * This only signals cancellation, so the stack trace is left empty and no frames are captured
     * on each abort.
     */
    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
