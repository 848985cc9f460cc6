/*
 * Immutable pairing of an Executor with an aa.a0_2 value, both fixed at construction.
 */
package app.camera;

import java.util.concurrent.Executor;

public final class ExecutorHolder {

    public final Executor executor;

    public final aa.a0_2 scheduler;

    public ExecutorHolder(Executor executor, aa.a0_2 scheduler) {
        this.executor = executor;
        this.scheduler = scheduler;
    }
}
