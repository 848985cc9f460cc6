/*
 * Two separate o3.o_2 constants, each constructed with argument 12.
 */
package app.util;

public abstract class SpecConstants {
    public static final o3.o_2 FIRST_SPEC = new o3.o_2(12);
    public static final o3.o_2 SECOND_SPEC = new o3.o_2(12);
}
