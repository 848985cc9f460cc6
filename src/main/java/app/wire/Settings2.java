/*
 * Immutable message with an int32 id in field 2 and a nested InnerMessage details in field 3. id
 * is written only when it is non-zero, while details is written whenever presence bit 0x1 is set,
 * even if it holds the default value. writeTo, getSerializedSize, equals and hashCode follow the
 * same two checks, and size and hash are cached after first use, so an instance must not change
 * once built. Builders are NestedMessageBuilder objects from toBuilder or newBuilderForType.
 */
package app.wire;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import hashing.HashMix;

import java.io.IOException;

public final class Settings2 extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Settings2 DEFAULT_INSTANCE = new Settings2();
    public static final SettingsParser2 PARSER = new SettingsParser2();
    /**
     * Bit 0x1 means details was set explicitly.
     */
    public int presence;
    public InnerMessage details;
    public int id_;
    public byte memoizedIsInitialized;

    public Settings2() {
        id_ = 0;
        memoizedIsInitialized = -1;
    }

    public Settings2(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public static boolean useFieldBuilders() {
        return GeneratedMessageV3.alwaysUseFieldBuilders;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.settings2AccessorTable
                .ensureFieldAccessorsInitialized(Settings2.class, NestedMessageBuilder.class);
    }

    public final InnerMessage getDetails() {
        // An unset details reads as InnerMessage.DEFAULT_INSTANCE rather than null.
        return details == null ? InnerMessage.DEFAULT_INSTANCE : details;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Zero is the default value and is left off the wire.
        if (id_ != 0) {
            output.writeInt32(2, id_);
        }
        if (((presence & 0x00000001) != 0)) {
            output.writeMessage(3, getDetails());
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // For example id_ 5 adds 2 bytes: one for tag 16 (field 2, varint) and one for the value.
        if (id_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, id_);
        }
        if (((presence & 0x00000001) != 0)) {
            size += CodedOutputStream.computeMessageSize(3, getDetails());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Settings2)) {
            return super.equals(obj);
        }
        Settings2 other = (Settings2) obj;

        if (id_ != other.id_) return false;
        // Both sides must agree on whether details is set before their values are compared, so an
        // unset details and one set to the default are not equal.
        if (((presence & 0x00000001) != 0) != ((other.presence & 0x00000001) != 0)) return false;
        if (((presence & 0x00000001) != 0)) {
            if (!getDetails().equals(other.getDetails())) return false;
        }
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Seeds the hash from HashMix.start with the descriptor and the constants 779, 37, 2 and
        // 53, then adds id_; details contributes only when its presence bit is set.
        int hash = HashMix.start(ProtoDescriptors.settings2Descriptor, 779, 37, 2, 53) + id_;
        if (((presence & 0x00000001) != 0)) {
            hash = com.google.android.gms.internal.mlkit_acceleration.HashCodeSteps.mixFieldNumber(hash, 37, 3, 53) + getDetails().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final NestedMessageBuilder toBuilder() {

        if (this == DEFAULT_INSTANCE) {
            return new NestedMessageBuilder();
        }
        NestedMessageBuilder builder = new NestedMessageBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
        NestedMessageBuilder builder = new NestedMessageBuilder(parent);
        // With the always-use-field-builders flag on, the details field builder is created at once
        // instead of on first use.
        if (useFieldBuilders()) {
            builder.getDetailsFieldBuilder();
        }
        return builder;
    }

    @Override
    public final Object newInstance(
            @SuppressWarnings("unused") GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Settings2();
    }

}
