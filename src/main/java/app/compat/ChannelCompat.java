package app.compat;

/**
 * Marks the start of notification channel set-up (API 26+). The channel itself is built by the
 * caller, so there is nothing to prepare beyond the SDK check the caller already made.
 */
public final class ChannelCompat {

    private ChannelCompat() {
    }

    public static void prepare() {
        // Nothing to prepare: NotificationChannel exists on every level that reaches here.
    }
}
