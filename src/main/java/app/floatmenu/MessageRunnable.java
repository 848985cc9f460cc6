/*
 * A Runnable that sends one message, carrying the given what and arg1, through the owner's
 * delayedAction handler, and does nothing if that handler is null.
 */
package app.floatmenu;

import android.os.Handler;
import android.os.Message;

public final class MessageRunnable implements Runnable {


    public final FloatComposerView owner;

    public final int what;

    public final int arg;

    public MessageRunnable(final FloatComposerView owner, final int arg,
                           final int what) {
        this.owner = owner;
        this.arg = arg;
        this.what = what;
    }

    @Override
    public final void run() {
        final FloatComposerView owner = this.owner;
        // obtainMessage takes a Message from the shared pool instead of allocating a new one.
        final Handler handler = owner.delayedAction;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg;
            owner.delayedAction.sendMessage(msg);
        }
    }
}
