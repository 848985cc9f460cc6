/*
 * Runnable that calls retryAddFuncAnimation on the target with 0 and the stored delay.
 */
package app.dispatch;

public final class DelayedRunnable implements Runnable {
    public final DialpadAnimator target;
    public final long delay;

    public DelayedRunnable(DialpadAnimator target, long delay) {
        this.target = target;
        this.delay = delay;
    }

    @Override
    public final void run() {
        final DialpadAnimator target = this.target;
        target.retryAddFuncAnimation(0, delay);
    }
}
