package app.dispatch;

/**
 * First try of a dialpad toggle, run once the dialpad's blur bar is ready.
 */
public final class DialpadRevealRunnable implements Runnable {
    public final DialpadAnimator owner;
    public final long gen;
    public final boolean forceClose;
    public final boolean forceOpen;
    public final long duration;

    public DialpadRevealRunnable(DialpadAnimator owner, long gen, boolean forceClose, boolean forceOpen, long duration) {
        this.owner = owner;
        this.gen = gen;
        this.forceClose = forceClose;
        this.forceOpen = forceOpen;
        this.duration = duration;
    }

    @Override
    public void run() {
        owner.retryDialpadAnimation(gen, forceClose, forceOpen, duration, 0);
    }
}
