/*
 * Mutable holder for an int location; toString appends it to the default object text in braces.
 */
package app.util;

public final class LocationHolder {
    // Integer.MIN_VALUE marks an invalid location
    public int location;

    public LocationHolder(int location) {
        this.location = location;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(super.toString()).append("{ location = ").append(this.location).append(" }").toString();
    }
}
