package app.dispatch;

/**
 * Retries the add-function panel animation one frame later, carrying the generation it was
 * started under (a newer toggle makes it a no-op) and the count of tries so far.
 */
public final class AddFuncRetryRunnable implements Runnable {
    public final DialpadAnimator owner;
    public final long gen;
    public final int retries;

    public AddFuncRetryRunnable(DialpadAnimator owner, long gen, int retries) {
        this.owner = owner;
        this.gen = gen;
        this.retries = retries;
    }

    @Override
    public void run() {
        owner.retryAddFuncAnimation(retries + 1, gen);
    }
}
