package app.support;

import app.functional.SynchronizedLazy;
import security.SessionTrustManager;

/**
 * Holds two process-wide static values: a SessionTrustManager built with argument 1, and a shared
 * request created lazily through SynchronizedLazy.
 */
public abstract class SharedHolder {
    public static final SessionTrustManager sharedOptions = new SessionTrustManager(1);

    public static final SynchronizedLazy sharedRequest = new SynchronizedLazy(SharedRequestInitializer.INSTANCE);
}
