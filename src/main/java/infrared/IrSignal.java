/*
 * Value type for an infrared burst: carrier frequency in Hz, an int pattern and a gap in
 * milliseconds after the burst. equals and hashCode compare the pattern's contents through Arrays,
 * so two signals with equal arrays are equal and hash alike. The array is kept as passed, so
 * changing it later changes equality and hash.
 */
package infrared;

import java.util.Arrays;

import textutil.StringBuilders;

public final class IrSignal {
    public final int frequencyHz;
    public final int[] pattern;
    public final long gapAfterMs;

    /**
     * The parameter order (frequency, gap, pattern) differs from the field order.
     */
    public IrSignal(final int frequencyHz, final long gapAfterMs, final int[] pattern) {
        this.frequencyHz = frequencyHz;
        this.pattern = pattern;
        this.gapAfterMs = gapAfterMs;
    }

    @Override
    public final boolean equals(final Object that) {
        if (this == that) return true;
        boolean equal;
        if (that instanceof IrSignal) {
            final IrSignal irSignal = (IrSignal) that;
            equal = this.frequencyHz == irSignal.frequencyHz
                    && Arrays.equals(this.pattern, irSignal.pattern)
                    && this.gapAfterMs == irSignal.gapAfterMs;
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Works out to (31*frequency + patternHash)*31 + gapHash. Example: frequency 38000, a null
        // pattern (Arrays.hashCode gives 0) and gap 0 give 1178000*31 = 36518000.
        return Long.hashCode(this.gapAfterMs)
                + (Arrays.hashCode(this.pattern) + Integer.hashCode(this.frequencyHz) * 31) * 31;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("IrSignal(frequencyHz=");
        StringBuilders.appendFields(sb, this.frequencyHz, ", pattern=", Arrays.toString(this.pattern), ", gapAfterMs=");
        sb.append(this.gapAfterMs);
        sb.append(")");
        return sb.toString();
    }
}
