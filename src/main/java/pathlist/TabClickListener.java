/*
 * Forwards a tab tap to the fragment's handler, mapping tab 0 to picker action 1, tab 1 to 2 and
 * any other index to 3. The handler is read from the fragment at click time, so one set after the
 * listener was made is still used. While the handler is null, the tap does nothing.
 */
package pathlist;

import android.view.View;

import app.dispatch3.DelegatingHandler;

public final class TabClickListener implements View.OnClickListener {
        public final int tab;
        public final PathListFragment owner;

        public TabClickListener(PathListFragment owner, int tab) {
            this.tab = tab;
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            switch (this.tab) {
                case 0: {
                    DelegatingHandler handler = this.owner.handler;
                    if (handler != null) {
                        handler.launchPickerAction(1);
                        return;
                    }
                    return;
                }
                case 1: {
                    DelegatingHandler handler = this.owner.handler;
                    if (handler != null) {
                        handler.launchPickerAction(2);
                        return;
                    }
                    return;
                }
                default: {
                    DelegatingHandler handler = this.owner.handler;
                    if (handler != null) {
                        handler.launchPickerAction(3);
                        return;
                    }
                    return;
                }
            }
        }
    }
