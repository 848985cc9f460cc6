package hashing;

/**
 * First steps of a generated protobuf message hash, outlined by R8.
 */
public final class ProtoHashing {
    private ProtoHashing() {
    }

    /** ((seed + descriptor hash) * fieldMul + fieldNumber) * valueMul; seed is 19 * 41 = 779. */
    public static int fieldHash(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return ((descriptor.hashCode() + seed) * fieldMul + fieldNumber) * valueMul;
    }

    public static int seedHash(Object descriptor, int seed, int fieldMul, int fieldNumber, int valueMul) {
        return fieldHash(descriptor, seed, fieldMul, fieldNumber, valueMul);
    }
}
