/*
 * Creates threads whose name depends on the integer type fixed at construction, and for unknown
 * types also their priority and wrapping. Each instance numbers its threads from its own counter,
 * so two factories of the same type produce overlapping numbers.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback2.TaskRunner;

public final class NamedThreadFactory implements ThreadFactory {
    public final int type;
    /**
     * Atomic so that concurrent newThread calls each get a distinct suffix; getAndIncrement hands
     * out the current value, so the first type-0 thread ends in 0.
     */
    public final AtomicInteger counter;

    public NamedThreadFactory(int type) {
        this.type = type;
        // type 3 从 1 开始计数，其余从 0 开始
        this.counter = new AtomicInteger(type == 3 ? 1 : 0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread;
        switch (this.type) {
        case 0:
            return new Thread(runnable, "myThreadPool thread:" + counter.getAndIncrement());
        case 1:
            thread = new Thread(runnable);
            thread.setName("CameraX-camerax_io_" + counter.getAndIncrement());
            return thread;
        case 2:
            thread = new Thread(runnable);
            thread.setName("arch_disk_io_" + counter.getAndIncrement());
            return thread;
        case 3:
            return new Thread(runnable, "PriorityExecutor #" + counter.getAndIncrement());
        // Any type outside 0 to 3 lands here: the runnable is wrapped in a TaskRunner before the
        // thread is built, and priority 7 sits above Thread.NORM_PRIORITY of 5.
        default:
            thread = new Thread(new TaskRunner(runnable, 15));
            thread.setPriority(7);
            thread.setName("CameraX-core_camera_" + counter.getAndIncrement());
            return thread;
        }
    }

}
