package app.dispatch;

/**
 * Runnable that defers startStage3Animation, with kind choosing the flag: 0 passes false, any other kind
 * passes true.
 */
public final class DeferredAction implements Runnable {

    public final int kind;

    public final SearchLayout searchLayout;

    public final float value;

    public DeferredAction(SearchLayout searchLayout, float value, int kind) {
        this.kind = kind;
        this.searchLayout = searchLayout;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (kind) {
            case 0:
                this.searchLayout.startStage3Animation(this.value, false);
                break;
            default:
                this.searchLayout.startStage3Animation(this.value, true);
                break;
        }
    }
}
