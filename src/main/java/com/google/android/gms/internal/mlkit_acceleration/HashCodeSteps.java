package com.google.android.gms.internal.mlkit_acceleration;

/**
 * Steps of the generated-message hashCode (R8 moved them here): each field mixes in its number
 * and, for scalars, its value.
 */
public final class HashCodeSteps {
    private HashCodeSteps() {
    }

    /** (hash * mul1 + fieldNumber) * mul2; the caller then adds the field's value hash. */
    public static int mixFieldNumber(int hash, int mul1, int fieldNumber, int mul2) {
        return (hash * mul1 + fieldNumber) * mul2;
    }

    /** ((hash + value) * mul1 + fieldNumber) * mul2: adds the previous value, then the next field's number. */
    public static int mixValueAndFieldNumber(int hash, int value, int mul1, int fieldNumber, int mul2) {
        return ((hash + value) * mul1 + fieldNumber) * mul2;
    }
}
