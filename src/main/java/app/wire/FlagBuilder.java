/*
 * Builds FlagMessage instances that hold a single boolean. The value is stored in flag, and bit
 * 0x1 of bitField0 records that it was set, either by wire parsing or by merging another
 * FlagMessage. buildPartial copies flag into the message's enabled field only when that bit is
 * set; otherwise enabled stays false. Reflective setters and unknown-field handling go to
 * GeneratedMessageV3.Builder through the accessor table. clear resets both the bit and the value.
 */
package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

public final class FlagBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    /**
     * Bit 0x1 marks flag as set; no other bit is used.
     */
    public int bitField0;
    public boolean flag;

    public FlagBuilder() {
    }

    /**
     * The parent passed to the base constructor receives this builder's onChanged notifications.
     */
    public FlagBuilder(Object builderParent) {
        super(com.google.protobuf.WireParents.of(builderParent));
    }

    @Override
    public final FlagMessage buildPartial() {
        FlagMessage flagMessage = new FlagMessage(this);
        // Defaults come first: enabled is false and initializedState is -1, meaning unchecked, so
        // an unset flag builds as false.
        flagMessage.enabled = false;
        flagMessage.initializedState = -1;
        int n = this.bitField0;
        // Bit 0x1 alone decides whether flag is copied. A parsed false sets the bit but still
        // builds false, the same result as leaving it unset.
        if (n != 0 && (n & 1) != 0) {
            flagMessage.enabled = this.flag;
        }
        this.onBuilt();
        return flagMessage;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message object) {
        // A FlagMessage is merged directly; other message types fall back to the base reflective
        // merge.
        if (object instanceof FlagMessage) {
            this.mergeFromFlag((FlagMessage) object);
            return this;
        }
        super.mergeFrom(object);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (FlagBuilder) super.addRepeatedField(fieldDescriptor, object);
    }

    public final void mergeFromFlag(FlagMessage obj) {
        // The shared default instance has nothing to merge, so the method returns without
        // notifying.
        if (obj == FlagMessage.DEFAULT_INSTANCE) {
            return;
        }
        // Only true is merged, so merging a message whose enabled is false never clears a flag
        // that is already true.
        if (obj.enabled) {
            this.flag = obj.enabled;
            this.bitField0 |= 1;
            this.onChanged();
        }
        // Unknown fields from the source are merged after the flag.
        this.mergeUnknownFields(obj.getUnknownFields());
        this.onChanged();
    }

    @Override
    public final Message build() {
        FlagMessage f = buildPartial();
        if (!f.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(f);
        }
        return f;
    }

    /**
     * Tag 8 is field 1 as a varint, and readBool treats any non-zero value as true. Tag 0 ends the
     * input, and other tags go to the unknown field set until parseUnknownField returns false. A
     * repeated field 1 overwrites the earlier value.
     */
    public final void parseFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            // A null registry fails here with NullPointerException before anything is read.
            extensionRegistryLite.getClass();
            boolean ended = false;
            while (!ended) {
                try {
                    try {
                        int n = codedInputStream.readTag();
                        if (n != 0) {
                            if (n == 8) {
                                this.flag = codedInputStream.readBool();
                                this.bitField0 |= 1;
                                continue;
                            }
                            if (super.parseUnknownField(codedInputStream, extensionRegistryLite, n)) {
                                continue;
                            }
                        }
                        ended = true;
                    } catch (InvalidProtocolBufferException iPBE) {
                        // An error that wraps an IOException is rethrown as that IOException.
                        throw iPBE.unwrapIOException();
                    }
                } catch (Throwable e) {
                    // Values read before the failure remain in the builder, and the parent is
                    // notified before the error propagates.
                    onChanged();
                    throw e;
                }
            }
            onChanged();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
        return (FlagBuilder) super.clearField(fieldDescriptor);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return FlagMessage.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.flagMessageDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Sets up FlagMessage's reflective accessors on first use for the overrides that take a
        // FieldDescriptor.
        return ProtoDescriptors.flagMessageFieldAccessorTable.ensureFieldAccessorsInitialized(FlagMessage.class, (Class) FlagBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        // Merging from a stream reuses parseFromStream.
        this.parseFromStream(codedInputStream, extensionRegistryLite);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object object) {
        return (FlagBuilder) super.setField(fieldDescriptor, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int n, Object object) {
        return (FlagBuilder) super.setRepeatedField(fieldDescriptor, n, object);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
        return (FlagBuilder) super.setUnknownFields(unknownFieldSet);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
        return (FlagBuilder) super.clearOneof(oneofDescriptor);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (FlagBuilder) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (FlagBuilder) super.clone();
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        // The base clear drops unknown fields; then the bit and the value go back to unset and
        // false.
        super.clear();
        this.bitField0 = 0;
        this.flag = false;
        return this;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
