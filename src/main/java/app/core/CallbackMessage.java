/*
 * Immutable pair of a callback and its argument; a mode-0 TaskHandler unpacks it from a message
 * and calls the callback with that argument.
 */
package app.core;

public final class CallbackMessage
{
    public final LoadCallbackB callback;
    public final Object arg;
    public CallbackMessage(final LoadCallbackB callback, final Object arg) {
        this.callback = callback;
        this.arg = arg;
    }
}
