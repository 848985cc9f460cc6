/*
 * Runs one background thread that takes queued layout requests and inflates each. Each request is
 * then posted to its requester's handler as message 0, whether or not inflation succeeded.
 */
package inflate;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.pool.d_2;

import java.util.concurrent.ArrayBlockingQueue;

public final class AsyncInflater extends Thread {

    public static final AsyncInflater INSTANCE;

    public ArrayBlockingQueue requestQueue;

    public d_2 requestPool;

    static {

        AsyncInflater inflater = new AsyncInflater();

        // Holds at most 10 pending requests.
        inflater.requestQueue = new ArrayBlockingQueue(10);

        inflater.requestPool = new d_2(10);

        INSTANCE = inflater;
        INSTANCE.start();
    }

    @Override
    public void run() {
        while (true) {
            InflateRequest request;
            try {
                // Blocks until a request arrives; an interrupt is logged and the loop goes on, so
                // the thread never exits.
                request = (InflateRequest) this.requestQueue.take();
            } catch (InterruptedException e) {
                Log.w("AsyncLayoutInflater", e);
                continue;
            }

            try {
                request.view = ((EffectViewBase) request.inflater.layoutInflater).inflate(request.layoutResId,
                        request.parent, false);
            } catch (RuntimeException ex) {
                // After a failure the view stays null, and the kind-0 handler inflates it again on
                // its own thread.
                Log.w("AsyncLayoutInflater", "Failed to inflate resource in the background! Retrying on the UI thread", ex);
            }

            Message.obtain((Handler) request.inflater.handler,
                    0,
                    request).sendToTarget();
        }
    }
}
