/*
 * Represents a protobuf message with an int32 version as field 1, which has no presence bit, and
 * an optional StringRecord source as field 2, whose presence is bit 0x1 of bitField0. A version of
 * 0 is left off the wire and out of the size. Source is written whenever its bit is set, even if
 * it equals the default. Size and hash are cached in superclass fields after their first
 * computation. VersionInfoBuilder handles building and merging, and VersionInfoParser handles
 * parsing.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import hashing.ProtoHashing;

import java.io.IOException;

public final class VersionInfo extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final VersionInfo DEFAULT_INSTANCE = new VersionInfo();
    public static final VersionInfoParser PARSER = new VersionInfoParser();
    // Bit 1: source set
    public int bitField0;
    public StringRecord source;
    public int version;
    // -1 = not computed yet, 0 = false, 1 = true
    public byte memoizedInitialized;

    public VersionInfo() {
        // The initialization cache starts at -1, so the first isInitialized call computes it and
        // stores 1.
        version = 0;
        memoizedInitialized = -1;
    }

    public VersionInfo(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.versionInfoAccessors.ensureFieldAccessorsInitialized(VersionInfo.class, (Class) VersionInfoBuilder.class);
    }

    /**
     * Returns the shared default record when source is null, so writeTo and equals can call it
     * after checking the bit without a null test.
     */
    public final StringRecord getSource() {
        StringRecord source = this.source;
        return (source == null) ? StringRecord.DEFAULT_INSTANCE : source;
    }

    /**
     * No field is checked here, so the computed answer is always true once the cache is not
     * already 0.
     */
    @Override
    public final boolean isInitialized() {
        final byte memoizedInitialized = this.memoizedInitialized;
        if (memoizedInitialized == 1) {
            return true;
        }
        if (memoizedInitialized == 0) {
            return false;
        }
        this.memoizedInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Zero is not written, because a reader that finds no field 1 yields 0 anyway.
        int version = this.version;
        if (version != 0) {
            codedOutputStream.writeInt32(1, version);
        }
        if ((bitField0 & 0x1) != 0x0) {
            codedOutputStream.writeMessage(2, getSource());
        }
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        // Example: version 5 with no source costs 2 bytes, one for the tag and one for the varint.
        // A negative version is sign-extended to a 10-byte varint, making 11 bytes in all.
        int version = this.version;
        int computeInt32Size;
        if (version != 0) {
            computeInt32Size = CodedOutputStream.computeInt32Size(1, version);
        } else {
            computeInt32Size = 0;
        }
        int size = (bitField0 & 0x1) != 0x0 ? computeInt32Size + CodedOutputStream.computeMessageSize(2, getSource())
                : computeInt32Size;
        return this.memoizedSize = getUnknownFields().getSerializedSize() + size;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o != this) {
            if (!(o instanceof VersionInfo)) {
                return super.equals(o);
            }
            final VersionInfo versionInfo = (VersionInfo) o;
            // The version is compared first. Then the source presence bits must agree, the sources
            // must be equal when present, and the unknown fields must match.
            if (version == versionInfo.version) {
                int bits = this.bitField0;
                if (((bits & 0x1) != 0) == ((versionInfo.bitField0 & 0x1) != 0)
                        && ((bits & 0x1) == 0 || getSource().equals(versionInfo.getSource()))
                        && getUnknownFields().equals(versionInfo.getUnknownFields())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // ProtoHashing.seedHash receives the descriptor together with 779, 37, field number 1 and
        // 53, and the version is then added. The version is added even when it is 0, since it has
        // no presence bit. The source contributes through mixFieldNumber with field number 2 only
        // when its bit is set, and the result is multiplied by 29.
        int hashCode = ProtoHashing.seedHash(AcceleratorProtos.versionInfoDescriptor, 779, 37, 1, 53) + version;
        int result = ((bitField0 & 0x1) != 0x0
                ? com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hashCode, 37, 2, 53) + getSource().hashCode()
                : hashCode) * 29;
        return this.memoizedHashCode = getUnknownFields().hashCode() + result;
    }

    @Override
    public final VersionInfoBuilder toBuilder() {
        // The default instance needs no copying, so it gets an empty builder directly.
        if (this == DEFAULT_INSTANCE) {
            return new VersionInfoBuilder();
        }
        VersionInfoBuilder builder = new VersionInfoBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        VersionInfoBuilder builder = new VersionInfoBuilder(parent);
        // Sub-builders are forced into existence only when the library-wide flag asks for it;
        // otherwise they are created as needed.
        if (shouldAlwaysUseFieldBuilders()) {
            builder.maybeForceBuilderInitialization();
        }
        return builder;
    }

    @Override
    public final Parser getParserForType() {
        return VersionInfo.PARSER;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return VersionInfo.DEFAULT_INSTANCE;
    }

    @Override
    public final Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new VersionInfo();
    }

    public static boolean shouldAlwaysUseFieldBuilders() {
        return GeneratedMessageV3.alwaysUseFieldBuilders;
    }
}
