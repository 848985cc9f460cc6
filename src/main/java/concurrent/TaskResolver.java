package concurrent;

/**
 * Starts the work that will complete holder; returns a tag describing it for logs.
 */
public interface TaskResolver {
    Object attach(TaskHolder holder);
}
