/*
 * Immutable triple linking a value to the StateProducer that handles it, plus a flag that
 * withValue always sets to true.
 */
package app.util;

public final class StateBinding {
    public final StateProducer producer;
    public final Object value;
    public final boolean canOverride;

    public StateBinding(StateProducer producer, Object value, boolean canOverride) {
        this.producer = producer;
        this.value = value;
        this.canOverride = canOverride;
    }
}
