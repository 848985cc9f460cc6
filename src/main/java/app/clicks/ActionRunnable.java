package app.clicks;

/**
 * Posted reload for the pages of owner.app: modes 0 to 2 all reload pageThree, 3 refreshes
 * pageRefresher, 4 updates pageTwo, anything else reloads pageOne
 */
public final class ActionRunnable implements Runnable {

    public final int mode;

    public final TouchDispatcher owner;

    public ActionRunnable(TouchDispatcher owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                owner.app.pageThree.reload();
                return;
            case 1:
                owner.app.pageThree.reload();
                return;
            case 2:
                owner.app.pageThree.reload();
                return;
            case 3:
                owner.app.pageRefresher.refresh();
                return;
            case 4:
                owner.app.pageTwo.update();
                return;
            default:
                owner.app.pageOne.reload();
                return;
        }
    }
}
