/*
 * Builder for Settings2, which holds an int32 count (wire field 2) and an optional nested Contact2
 * of details (wire field 3). The nested value is held in one of two places: as a plain Contact2 in
 * message, or, once getMessageFieldBuilder has run, inside messageBuilder, which from then on is
 * its only holder. buildPartial, mergeMessage and the stream parser each use whichever holder is
 * active. bitField tracks which fields this builder has set, and the built Settings2 keeps its own
 * presence bit for details.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class NestedMessageBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    // bit 1: value set, bit 2: message set
    public int bitField;
    /**
     * Copied into Settings2.count when built.
     */
    public int value;
    public Contact2 message;
    /**
     * When non-null, this holds the nested value and message stays null.
     */
    public SingleFieldBuilderV3 messageBuilder;

    public NestedMessageBuilder() {
        // When Settings2.usesFieldBuilders() returns true, the nested field builder is created up
        // front instead of on first use.
        if (Settings2.usesFieldBuilders()) {
            this.getMessageFieldBuilder();
        }
    }

    public NestedMessageBuilder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
    }

    public final Message build() {
        Settings2 result = this.buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    public final void clearFields() {
        super.clear();
        bitField = 0;
        value = 0;
        message = null;

        // dispose releases the nested builder's link to this parent before the reference is
        // dropped.
        if (messageBuilder != null) {
            messageBuilder.dispose();
            messageBuilder = null;
        }
    }

    public final Settings2 buildPartial() {
        Settings2 result = new Settings2(this);
        int from_bitField = this.bitField;
        // Defaults are set first. details is left unassigned when bit 2 is clear.
        result.count = 0;
        result.memoizedIsInitialized = -1;

        if (from_bitField != 0) {
            int to_bitField = 0;

            if ((from_bitField & 1) != 0) {
                result.count = value;
            }

            if ((from_bitField & 2) != 0) {
                // Reads the active holder: the plain message, or a message built from the nested
                // builder.
                result.details = messageBuilder == null ? message : (Contact2) messageBuilder.build();
                // Builder bit 2 maps to presence bit 1 of the result. For example, bitField 3
                // copies both count and details and ORs 1 into presence.
                to_bitField |= 1;
            }

            // OR keeps any presence bits the result already has.
            result.presence |= to_bitField;
        }

        this.onBuilt();
        return result;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final SingleFieldBuilderV3 getMessageFieldBuilder() {
        // The field builder is created once and reused on later calls.
        if (messageBuilder == null) {
            Contact2 details;

            if (this.messageBuilder == null) {
                // Seeds the field builder with the current plain message, or with Contact2's
                // default when none was set.
                details = message;
                if (details == null) {
                    details = Contact2.DEFAULT_INSTANCE;
                }
            } else {
                details = (Contact2) messageBuilder.getMessage();
            }

            // The field builder reports changes through getParentForChildren(), and isClean()
            // gives it this builder's current clean state.
            messageBuilder = new SingleFieldBuilderV3(
                    details,
                    getParentForChildren(),
                    isClean());

            // message is cleared so the field builder is the only holder of the nested value from
            // here on.
            message = null;
        }
        return messageBuilder;
    }

    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.settings2AccessorTable
                .ensureFieldAccessorsInitialized(Settings2.class,
                        NestedMessageBuilder.class);
    }

    public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return (NestedMessageBuilder) super.setField(field, value);
    }

    public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
        return (NestedMessageBuilder) super.clearField(field);
    }

    public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (NestedMessageBuilder) super.clearOneof(oneof);
    }

    public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return (NestedMessageBuilder) super.setRepeatedField(field, index, value);
    }

    public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (NestedMessageBuilder) super.addRepeatedField(field, value);
    }

    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (NestedMessageBuilder) super.setUnknownFields(unknownFields);
    }

    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (NestedMessageBuilder) super.mergeUnknownFields(unknownFields);
    }

    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof Settings2) {
            mergeMessage((Settings2) other);
            return this;
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        mergeFromStream(input, extensionRegistry);
        return this;
    }

    public final GeneratedMessageV3.Builder clear() {
        this.clearFields();
        return this;
    }

    public final Message getDefaultInstanceForType() {
        return Settings2.DEFAULT_INSTANCE;
    }

    public final GeneratedMessageV3.Builder clone() {
        return (NestedMessageBuilder) super.clone();
    }

    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.settings2Descriptor;
    }

    public final void mergeMessage(Settings2 other) {
        // Merging the default instance would change nothing, so the method returns early.
        if (other == Settings2.DEFAULT_INSTANCE) {
            return;
        } else {
            int otherCount = other.count;
            // A zero count in other counts as unset and leaves this builder's value alone.
            if (otherCount != 0) {
                value = otherCount;
                bitField |= 1;
                onChanged();
            }

            // Details are merged only when presence bit 1 of other is set, which buildPartial sets
            // when details were present.
            if ((other.presence & 1) != 0) {
                Contact2 details = other.getDetails();
                if (this.messageBuilder == null) {
                    // If this builder already holds a non-default plain message with bit 2 set,
                    // the two are merged field by field through the nested builder. Otherwise
                    // other's details replace the plain message.
                    if ((this.bitField & 2) != 0 && this.message != null && this.message != Contact2.DEFAULT_INSTANCE) {
                        this.bitField |= 2;
                        onChanged();
                        ((Contact2Builder) getMessageFieldBuilder().getBuilder()).mergeMessage(details);
                    } else {
                        this.message = details;
                    }
                } else {
                    // With an active field builder, the incoming details are merged into it.
                    this.messageBuilder.mergeFrom(details);
                }

                // Bit 2 is set here only while a plain message remains; on the field-builder paths
                // message is null at this point.
                if (this.message != null) {
                    this.bitField |= 2;
                    this.onChanged();
                }
            }

            // Unknown fields are merged into this builder's set rather than replacing it.
            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
        }
    }

    public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // A null registry throws NullPointerException before any input is read.
        extensionRegistry.getClass();

        try {
            boolean end = false;

            while (!end) {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            end = true;
                            break;
                        // Tag 16 is field 2 with varint wire type (2 << 3 | 0), stored as the
                        // count.
                        case 16:
                            value = input.readInt32();
                            bitField |= 1;
                            break;
                        case 26:
                            // Tag 26 is field 3 with length-delimited wire type (3 << 3 | 2). The
                            // nested message is parsed straight into the field builder, which is
                            // created here if needed, so repeated occurrences merge into one
                            // value.
                            input.readMessage(getMessageFieldBuilder().getBuilder(), extensionRegistry);
                            bitField |= 2;
                            break;
                        default:
                            // Other tags are kept as unknown fields. A false return signals an
                            // end-group tag, which stops the loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                end = true;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Rethrows the underlying IOException if the protobuf exception wraps one;
                    // otherwise rethrows the protobuf exception itself.
                    throw e.unwrapIOException();
                }
            }
        } finally {
            // Runs even when parsing fails, so the builder is marked changed after a partial read.
            onChanged();
        }
    }

}
