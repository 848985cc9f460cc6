/*
 * Task bound to one SelectApp: mode 0 refreshes pageRefresher's URL list and every other mode
 * reloads all of pageTwo, with both pages read when the task runs.
 */
package app.clicks;

import com.talsarex.features.selectfunc.SelectApp;

public final class AppTabRunnable implements Runnable {

    public final int mode;

    public final SelectApp app;

    public AppTabRunnable(SelectApp app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.app.pageRefresher.updateUrlList();
                break;
            default:
                this.app.pageTwo.reloadAll();
                break;
        }
    }
}
