/*
 * At class load, builds two c2.d_2 constants, each wrapping its own g_2 value with a fixed numeric
 * key and false.
 */
package app.util;

import app.util.g_2;

public abstract class Markers {
    public static final c2.d_2 FIRST_LAMBDA;
    public static final c2.d_2 SECOND_LAMBDA;

    static {
        g_2 first = g_2.b;
        FIRST_LAMBDA = new c2.d_2(first, 954879418, false);
        g_2 second = g_2.c;
        SECOND_LAMBDA = new c2.d_2(second, 1918065384, false);
    }
}
