package com.google.android.gms.internal.mlkit_acceleration;

/**
 * Steps of the generated-message hashCode (R8 moved them here): each field mixes in its number
 * and, for scalars, its value.
 */
public final class b_2 {
    private b_2() {
    }

    /** (hash * mul1 + fieldNumber) * mul2; the caller then adds the field's value hash. */
    public static int b(int hash, int mul1, int fieldNumber, int mul2) {
        return (hash * mul1 + fieldNumber) * mul2;
    }

    /** ((hash + value) * mul1 + fieldNumber) * mul2: adds the previous value, then the next field's number. */
    public static int c(int hash, int value, int mul1, int fieldNumber, int mul2) {
        return ((hash + value) * mul1 + fieldNumber) * mul2;
    }
}
