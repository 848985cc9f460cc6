/*
 * Protobuf message with a single int32 in wire field 1. It is built through AltIntValueBuilder and
 * parsed through AltIntValueParser. Size, hash and initialization results are computed once and
 * cached. writeTo and getSerializedSize both skip a zero value, so the default message encodes to
 * its unknown fields alone.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import app.util.ErrorLogger;

import java.io.IOException;

public final class IntMessage extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final IntMessage DEFAULT_INSTANCE;
    /**
     * Instance that getParserForType returns for reading this message from wire data.
     */
    public static final AltIntValueParser PARSER;
    public int value;
    public byte memoizedIsInitialized;

    /**
     * Used when building from a builder. value keeps its Java default of 0 until the builder
     * assigns it.
     */
    public IntMessage(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public IntMessage() {
        value = 0;
        memoizedIsInitialized = -1;
    }

    public final AltIntValueBuilder toBuilder() {
        // The default instance has nothing to copy, so a fresh builder already matches it.
        if (this == DEFAULT_INSTANCE) {
            return new AltIntValueBuilder();
        }
        AltIntValueBuilder builder = new AltIntValueBuilder();
        builder.mergeValue(this);
        return builder;
    }

    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof IntMessage)) {
            return super.equals(obj);
        } else {
            IntMessage other = (IntMessage) obj;

            // Compares value first, then the unknown fields read from the wire.
            if (value != other.value) {
                return false;
            } else {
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
        // -1 marks a size not yet computed. For example, value 1 takes 2 bytes (tag plus a
        // one-byte varint), 300 takes 3, and 0 adds nothing beyond the unknown fields.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            int value = this.value;
            if (value != 0) {
                size += CodedOutputStream.computeInt32Size(1, value);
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
            // Adds the int directly to the descriptor-based seed. With equal unknown fields, two
            // values that differ by d give hashes that differ by 29·d, with int overflow wrapping.
            memoizedHashCode = ErrorLogger.mixHash(ProtoDescriptors.intMessageDescriptor, 779, 37, 1, 53)
                    + value;
            memoizedHashCode = 29 * memoizedHashCode + getUnknownFields().hashCode();
            this.memoizedHashCode = memoizedHashCode;
            return memoizedHashCode;
        }
    }

    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.intMessageAccessorTable
                .ensureFieldAccessorsInitialized(IntMessage.class,
                        (Class) AltIntValueBuilder.class);
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            // Nothing here can be missing, so the first call stores 1 and later calls return from
            // the cache.
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new IntMessage();
    }

    /**
     * There is no bytes field to default, so the child builder needs no extra setup here.
     */
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        AltIntValueBuilder builder = new AltIntValueBuilder(parent);
        return builder;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        int value = this.value;
        if (value != 0) {
            output.writeInt32(1, value);
        }

        getUnknownFields().writeTo(output);
    }

    static {
        // Must be assigned before toBuilder or newBuilderForType runs, because both read
        // DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new IntMessage();
        PARSER = new AltIntValueParser();
    }
}
