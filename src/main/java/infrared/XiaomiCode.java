/*
 * Value type for a device number and a command, compared on both fields, with a matching hash and
 * text form.
 */
package infrared;

import strings.StringUtils;

public final class XiaomiCode {
    public final int device;
    public final int command;

    public XiaomiCode(final int device, final int command) {
        this.device = device;
        this.command = command;
    }

    @Override
    public final boolean equals(final Object that) {
        if (this == that) return true;
        boolean equal;
        if (that instanceof XiaomiCode) {
            final XiaomiCode xiaomiCode = (XiaomiCode) that;
            // Both fields must match.
            equal = this.device == xiaomiCode.device && this.command == xiaomiCode.command;
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Works out to 31*device + command; for example, device 2 and command 5 give 67.
        return Integer.hashCode(this.command)
                + Integer.hashCode(this.device) * 31;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("XiaomiCode(device=");
        sb.append(this.device).append(", command=");
        return StringUtils.appendAndFinish(sb, this.command, ")");
    }
}
