/*
 * Implements a Callback2 whose behaviour is chosen by mode. In mode 1 it weakly holds a
 * CacheHolder and forwards each result to every callback in the registry of each listener's
 * session, wrapping the result with that registry's source. In mode 2 it stores the result in a
 * Lifecycle under the Lifecycle's lock, unless it is closed, and then notifies. In mode 0 only
 * scheduleCallback acts, posting a TaskDispatcher to the main-thread executor. Any other pairing
 * of mode and method does nothing.
 */
package app.media;

import app.camera.Callback2;
import app.camera.CallbackResult;
import app.camera.SessionState;
import app.dispatch.TaskDispatcher;
import app.holders.CacheHolder;
import app.results.ResultHolder;
import app.wrappers.ResultWrapper;
import camera2.Lifecycle;
import camera2.Listener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public final class CallbackAdapter extends Callback2 {
    public final Object target;
    public final int mode;

    /**
     * The target must fit the mode: a Lifecycle for mode 2, or a WeakReference to a CacheHolder
     * for mode 1, or the casts in dispatchResult fail.
     */
    public CallbackAdapter(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public CallbackAdapter(CacheHolder target) {
        super();
        this.mode = 1;
        // The weak reference does not keep the holder alive; once it is collected, results are
        // dropped.
        this.target = new WeakReference(target);
    }

    @Override
    public void dispatchResult(int code, CallbackResult result) {
        switch(this.mode) {
            case 1: {
                CacheHolder holder = (CacheHolder) ((WeakReference) this.target).get();
                if (holder != null) {
                    // Forward the result to every callback registered on each listener's session
                    for (Listener listener : (HashSet<Listener>) holder.listeners) {
                        SessionState session = listener.session;
                        for (Callback2 callback : (List<Callback2>) session.registry.callbacks) {
                            // Each callback gets its own wrapper around the same result.
                            callback.dispatchResult(code, new ResultWrapper(result, session.registry.source, -1L));
                        }
                    }
                }

                return;
            }
            case 2: {
                Lifecycle lifecycle = (Lifecycle) this.target;
                Object lock = lifecycle.lock;
                // The closed check, the store and the notify all run under the one lock, so no
                // result is stored after the Lifecycle is closed by code that uses this lock.
                synchronized(lock) {
                    if (!lifecycle.closed) {
                        lifecycle.results.put(result.getKey(), new ResultHolder(result));
                        lifecycle.notifyResults();
                    }
                }

                return;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void scheduleCallback(int code) {
        switch(this.mode) {
            case 0: {
                android.support.v4.media.session.MiscHelpers.mainThreadExecutor().execute(new TaskDispatcher(((Object)this), 15));
                return;
            }
            default: {
                break;
            }
        }
    }
}
