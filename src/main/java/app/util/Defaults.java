/*
 * Holds one shared p0_2 instance, built with argument 4, as DEFAULT.
 */
package app.util;

import app.util.p0_2;

public final class Defaults {
    public static final p0_2 DEFAULT = new p0_2(4);
}
