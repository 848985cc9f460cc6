package futures;

import concurrent.TaskHolder;

/**
 * Hands the completer of a future to the code that will complete it; returns a tag for logs.
 */
public interface FutureResolver {
    Object setFutureResult(TaskHolder completer);
}
