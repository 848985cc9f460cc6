/*
 * Dispatches messages in one of two modes fixed by the constructor. Mode 0, from the no-argument
 * constructor, expects a CallbackMessage and invokes its callback with the stored argument. Mode 1
 * expects an AsyncResult and routes it by message.what to the worker's completion or progress
 * hooks.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.async.AsyncResult;
import app.async.AsyncWorker;

public final class TaskHandler extends Handler {

    public final int mode;

    public TaskHandler() {
        super();
        this.mode = 0;
    }

    public TaskHandler(Looper looper) {
        super(looper);
        this.mode = 1;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (this.mode) {
        // Mode 0 lands here; a mode-1 handler breaks out to the AsyncResult handling below.
        default:
            super.handleMessage(message);
            CallbackMessage cm = (CallbackMessage) message.obj;
            cm.callback.onResult(cm.arg);
            return;
        case 1:
            break;
        }
        final AsyncResult result = (AsyncResult) message.obj;
        // what 1 passes data[0] to onCancelled if the worker's cancelled flag is set, else to
        // onPostExecute; what 2 passes the whole array to onProgressUpdate; any other value is
        // ignored.
        switch (message.what) {
            case 1: {
                final AsyncWorker worker = result.worker;
                final Object[] data = result.data;
                if (worker.cancelled.get()) {
                    worker.onCancelled(data[0]);
                }else{
                    worker.onPostExecute(data[0]);
                }
                break;
            }
            case 2: {
                final AsyncWorker worker = result.worker;
                final Object[] data = result.data;
                worker.onProgressUpdate(data);
                break;
            }
        }
    }
}
