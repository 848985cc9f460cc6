/*
 * Deferred page refresh whose behavior is fixed by the mode passed at construction. run() follows
 * owner.activity only when it executes, so it acts on whatever page objects the activity holds at
 * that moment. A null owner, activity or page therefore shows up only then, as a
 * NullPointerException.
 */
package app.clicks;

/**
 * Posted reload for the pages of owner.activity: modes 0 to 2 all reload pageThree, 3 refreshes
 * pageRefresher, 4 updates pageTwo, anything else reloads pageOne
 */
public final class ActionRunnable implements Runnable {

    public final int mode;

    public final ActionClickListener owner;

    public ActionRunnable(ActionClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                owner.activity.pageThree.reload();
                return;
            case 1:
                owner.activity.pageThree.reload();
                return;
            case 2:
                owner.activity.pageThree.reload();
                return;
            case 3:
                owner.activity.pageRefresher.updateUrlList();
                return;
            case 4:
                owner.activity.pageTwo.reloadAll();
                return;
            default:
                owner.activity.pageOne.reloadBrariRoList();
                return;
        }
    }
}
