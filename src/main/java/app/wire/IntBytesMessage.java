/*
 * Protobuf message holding an int32 in wire field 1 and a bytes value in wire field 2. The
 * no-argument constructor makes the shared default instance, and IntBytesMessageBuilder makes the
 * other instances through buildPartial. getSerializedSize, hashCode and isInitialized each compute
 * their result once and cache it in a field. writeTo and getSerializedSize use the same rule to
 * skip a zero int and empty bytes, so the size they report matches the bytes they write.
 */
package app.wire;

import com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import app.util.ErrorLogger;

import java.io.IOException;

public final class IntBytesMessage extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared all-default instance. toBuilder and the builder's mergeMessage compare against it by
     * reference to skip copying.
     */
    public static final IntBytesMessage DEFAULT_INSTANCE;
    public static final IntBytesMessageParser PARSER;
    public int value;
    public ByteString bytesValue;
    /**
     * Three-state cache for isInitialized: -1 means not yet checked, 1 means true and 0 means
     * false.
     */
    public byte memoizedIsInitialized;

    /**
     * Used by buildPartial. This constructor leaves value at 0 and bytesValue null, so
     * buildPartial assigns both fields afterwards.
     */
    public IntBytesMessage(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public IntBytesMessage() {
        value = 0;
        bytesValue = ByteString.EMPTY;
        memoizedIsInitialized = -1;
    }

    public final IntBytesMessageBuilder toBuilder() {
        // The default instance has nothing to copy, so a fresh builder already matches it.
        if (this == DEFAULT_INSTANCE) {
            return new IntBytesMessageBuilder();
        }
        IntBytesMessageBuilder builder = new IntBytesMessageBuilder();
        builder.mergeMessage(this);
        return builder;
    }

    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof IntBytesMessage)) {
            // For any other type, the base class makes the comparison.
            return super.equals(obj);
        } else {
            IntBytesMessage other = (IntBytesMessage) obj;
            if (value != other.value) {
                return false;
            } else if (!bytesValue.equals(other.bytesValue)) {
                return false;
            } else {
                // Equal field values are not enough; the unknown fields read from the wire must
                // also match.
                return getUnknownFields().equals(other.getUnknownFields());
            }
        }
    }

    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public final Parser getParserForType() {
        return PARSER;
    }

    public final int getSerializedSize() {
        // -1 marks a size not yet computed. After the first call the stored size is returned, so
        // changing value or bytesValue later does not change the result.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            int value = this.value;
            if (value != 0) {
                // A zero int is omitted. For example, 150 adds 3 bytes (one tag byte and a
                // two-byte varint), and a negative int32 adds 11 (tag plus a 10-byte varint).
                size += CodedOutputStream.computeInt32Size(1, value);
            }

            if (!bytesValue.isEmpty()) {
                // Adds the tag, the length prefix and the payload. For example, 5 bytes of payload
                // add 1 + 1 + 5 = 7.
                size += CodedOutputStream.computeBytesSize(2, bytesValue);
            }

            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }
    }

    public final int hashCode() {
        int memoizedHashCode = this.memoizedHashCode;
        // Zero marks an uncomputed hash, so a hash that comes out as zero is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            // Seeds the hash from the message descriptor, then mixes in the field numbers and the
            // int value through the two helpers.
            memoizedHashCode = HashCodeSteps.mixValueAndFieldNumber(ErrorLogger.mixHash(ProtoDescriptors.intBytesMessageDescriptor, 779, 37, 1, 53),
                    value, 37, 2, 53);
            memoizedHashCode = memoizedHashCode + bytesValue.hashCode();
            memoizedHashCode = 29 * memoizedHashCode + getUnknownFields().hashCode();
            this.memoizedHashCode = memoizedHashCode;
            return memoizedHashCode;
        }
    }

    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.intBytesMessageAccessorTable
                .ensureFieldAccessorsInitialized(IntBytesMessage.class,
                        (Class) IntBytesMessageBuilder.class);
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            // Nothing here can be missing, so the first check stores 1 and every later call
            // returns true from the cache.
            memoizedIsInitialized = 1;
            return true;
        }
    }

    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new IntBytesMessage();
    }

    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        IntBytesMessageBuilder builder = new IntBytesMessageBuilder(parent);
        // The parent-taking builder constructor leaves bytesValue null, so it is set to empty here
        // before the builder is used.
        builder.bytesValue = ByteString.EMPTY;
        return builder;
    }

    /**
     * Fields are written in the same order and with the same skip rules that getSerializedSize
     * uses.
     */
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        int value = this.value;
        if (value != 0) {
            output.writeInt32(1, value);
        }

        if (!bytesValue.isEmpty()) {
            output.writeBytes(2, bytesValue);
        }

        getUnknownFields().writeTo(output);
    }

    static {
        // Must be assigned before toBuilder or newBuilderForType runs, because both read
        // DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new IntBytesMessage();
        PARSER = new IntBytesMessageParser();
    }

}
