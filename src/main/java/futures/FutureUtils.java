package futures;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Small factories for futures.
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future already holding value. */
    public static ListenableFuture immediate(Object value) {
        return value == null ? ImmediateFuture.EMPTY : new ImmediateFuture(value, 0);
    }
}
