package app.dispatch;

/**
 * Retries the dialpad animation one frame later with the same arguments and one more try counted;
 * a newer toggle (another generation) makes it a no-op.
 */
public final class DialpadRetryRunnable implements Runnable {
    public final DialpadAnimator owner;
    public final long gen;
    public final boolean isClose;
    public final boolean skipClose;
    public final long duration;
    public final int retries;

    public DialpadRetryRunnable(DialpadAnimator owner, long gen, boolean isClose, boolean skipClose, long duration, int retries) {
        this.owner = owner;
        this.gen = gen;
        this.isClose = isClose;
        this.skipClose = skipClose;
        this.duration = duration;
        this.retries = retries;
    }

    @Override
    public void run() {
        owner.retryDialpadAnimation(gen, isClose, skipClose, duration, retries + 1);
    }
}
