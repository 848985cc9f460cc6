/*
 * Value type for an address, a command and a bit count, compared field by field. Its hash and text
 * form are built with helpers from KeyUtils and StringUtils.
 */
package infrared;

import hashing.KeyUtils;

import strings.StringUtils;

public final class SonyCode {
    public final int address;
    public final int command;
    public final int bits;

    public SonyCode(final int address, final int command, final int bits) {
        this.address = address;
        this.command = command;
        this.bits = bits;
    }

    @Override
    public final boolean equals(final Object that) {
        if (this == that) return true;
        boolean equal;
        if (that instanceof SonyCode) {
            final SonyCode sonyCode = (SonyCode) that;
            // All three fields must match; no field is ignored.
            equal = this.address == sonyCode.address
                    && this.command == sonyCode.command
                    && this.bits == sonyCode.bits;
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Every input to the hash is one of the compared fields, so equal codes always hash alike.
        return Integer.hashCode(this.bits)
                + KeyUtils.combineHash(this.command, Integer.hashCode(this.address) * 31, 31);
    }

    @Override
    public final String toString() {
        // The text starts with the class name and lists address, command and bits in that order.
        final StringBuilder sb = new StringBuilder("SonyCode(address=");
        sb.append(this.address).append(", command=").append(this.command).append(", bits=");
        return StringUtils.appendAndFinish(sb, this.bits, ")");
    }
}
