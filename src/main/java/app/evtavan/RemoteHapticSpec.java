/*
 * An immutable value pairing a vibration amplitude with a duration in milliseconds. equals and
 * hashCode both use the two fields.
 */
package app.evtavan;

import r.StringUtils;

public final class RemoteHapticSpec {
    public final long durationMs;
    public final int amplitude;

    /**
     * The constructor takes amplitude first and durationMs second, while toString prints
     * durationMs first.
     */
    public RemoteHapticSpec(int amplitude, long durationMs) {
        this.durationMs = durationMs;
        this.amplitude = amplitude;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof RemoteHapticSpec) {
            return this.durationMs == ((RemoteHapticSpec) other).durationMs && this.amplitude == ((RemoteHapticSpec) other).amplitude;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: durationMs 0 and amplitude 5 give 0 * 31 + 5 = 5.
        return (Long.hashCode(this.durationMs) * 31) + Integer.hashCode(this.amplitude);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RemoteHapticSpec(durationMs=");
        builder.append(this.durationMs);
        builder.append(", amplitude=");
        return StringUtils.closeWith(builder, this.amplitude, ")");
    }
}
