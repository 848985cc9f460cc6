package util;

/**
 * Start of a protobuf message hashCode: ((seed + descriptor hash) * fieldMul + fieldNumber) *
 * valueMul, as generated code computes it for the first field.
 */
public final class MessageHash {

    private MessageHash() {
    }

    public static int start(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return ((seed + descriptor.hashCode()) * fieldMul + fieldNumber) * valueMul;
    }
}
