package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

// One priority lane of the image loader: runs load tasks on its own thread pool.
public final class CacheExecutor implements Executor {
    public final ThreadPoolExecutor pool;

    public CacheExecutor(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
