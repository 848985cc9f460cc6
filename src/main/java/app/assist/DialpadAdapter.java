package app.assist;

import com.talsarex.service.AitoService;

/**
 * The next step of an auto-scroll loop: dispatches one more scroll stroke at the same x position
 * while the loop still runs.
 */
public final class DialpadAdapter implements Runnable {
    public final AitoService service;
    public final Boolean reverse;
    public final float x;

    public DialpadAdapter(AitoService service, Boolean reverse, float x) {
        this.service = service;
        this.reverse = reverse;
        this.x = x;
    }

    @Override
    public void run() {
        ActionUtils.autoScrollAt(service, false, reverse, x);
    }
}
