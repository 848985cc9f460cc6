/*
 * Builder for the Address message, which holds a boolean enabled (field 1, wire tag 8) and a
 * nested AcceleratorConfig named limits (field 2, wire tag 18). The presence bits record which
 * fields were set. limits lives either as a plain value in limits or, once getLimitsFieldBuilder
 * has run, inside limitsBuilder, which then owns it and leaves limits null. Fields arrive from the
 * wire through mergeFieldsFrom and from another Address through mergeOptions, and leave through
 * buildPartial, which copies them into a new Address and maps the builder's presence bits onto the
 * message's.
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

public final class OptionsBuilder2 extends GeneratedMessageV3.Builder
        implements MessageOrBuilder {


    /**
     * Builder presence bits: 0x1 for enabled, 0x2 for limits.
     */
    public int presence;
    public boolean enabled;
    public AcceleratorConfig limits;
    /**
     * Null until getLimitsFieldBuilder creates it; from then on it, not limits, holds the nested
     * value.
     */
    public SingleFieldBuilderV3 limitsBuilder;

    public OptionsBuilder2() {
        // When Address.useFieldBuilders() is true, the nested builder is created at once instead
        // of on first use.
        if (Address.useFieldBuilders()) {
            getLimitsFieldBuilder();
        }
    }

    public OptionsBuilder2(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.addressDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.addressAccessorTable
                .ensureFieldAccessorsInitialized(Address.class, (Class) OptionsBuilder2.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        mergeFieldsFrom(input, extensionRegistry);
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Address.DEFAULT_INSTANCE;
    }

    @Override
    public final Message build() {
        Address result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final Address buildPartial() {
        Address result = new Address(this);
        // Builder bit 0x2 becomes message bit 0x1; for example presence 0x3 copies enabled and
        // limits and leaves result.presence at 0x1, since enabled sets no message bit.
        int from_presence = presence;
        int to_presence = 0;
        result.enabled = false;
        result.memoizedIsInitialized = -1;
        if (from_presence != 0) {
            if (((from_presence & 0x00000001) != 0)) {
                result.enabled = enabled;
            }
            if (((from_presence & 0x00000002) != 0)) {
                // A live nested builder is built now; otherwise the stored value, which may be
                // null, is copied.
                result.limits = limitsBuilder == null ? limits : (AcceleratorConfig) limitsBuilder.build();
                to_presence |= 0x00000001;
            }
            result.presence |= to_presence;
        }
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder clone() {
        return (OptionsBuilder2) super.clone();
    }

    @Override
    public final GeneratedMessageV3.Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
        return (OptionsBuilder2) super.setField(field, value);
    }

    @Override
    public final GeneratedMessageV3.Builder clearField(
            Descriptors.FieldDescriptor field) {
        return (OptionsBuilder2) super.clearField(field);
    }

    @Override
    public final GeneratedMessageV3.Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
        return (OptionsBuilder2) super.clearOneof(oneof);
    }

    @Override
    public final GeneratedMessageV3.Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
        return (OptionsBuilder2) super.setRepeatedField(field, index, value);
    }

    @Override
    public final GeneratedMessageV3.Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
        return (OptionsBuilder2) super.addRepeatedField(field, value);
    }

    @Override
    public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (OptionsBuilder2) super.setUnknownFields(unknownFields);
    }

    @Override
    public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (OptionsBuilder2) super.mergeUnknownFields(unknownFields);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof Address) {
            mergeOptions((Address) other);
            return this;
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final void resetFields() {
        super.clear();
        presence = 0;
        enabled = false;
        limits = null;
        // dispose detaches the nested builder before it is dropped, so a later
        // getLimitsFieldBuilder starts again from limits or the default instance.
        if (limitsBuilder != null) {
            limitsBuilder.dispose();
            limitsBuilder = null;
        }
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        resetFields();
        return this;
    }

    public final void mergeOptions(Address other) {
        if (other == Address.DEFAULT_INSTANCE) return;
        // Only true is copied, because false is the default and cannot be told apart from an unset
        // value.
        if (other.enabled) {
            enabled = other.enabled;
            presence |= 0x00000001;
            onChanged();
        }
        // In the source message bit 0x1 marks limits as set.
        if (((other.presence & 0x00000001) != 0)) {
            AcceleratorConfig value = other.getLimits();
            if (limitsBuilder == null) {
                // If limits already holds a non-default value, the incoming value is merged into
                // it field by field through a nested builder; otherwise the incoming value simply
                // replaces limits.
                if (((presence & 0x00000002) != 0) && limits != null && limits != AcceleratorConfig.DEFAULT_INSTANCE) {
                    presence |= 0x00000002;
                    onChanged();
                    ((SessionInfoBuilder) getLimitsFieldBuilder().getBuilder()).mergeFrom(value);
                } else {
                    limits = value;
                }
            } else {
                // Once a nested builder exists it owns the value, so the merge goes into it.
                limitsBuilder.mergeFrom(value);
            }
            // Bit 0x2 is set here only when the value is still held directly in limits rather than
            // in a nested builder.
            if (limits != null) {
                presence |= 0x00000002;
                onChanged();
            }
        }

        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    public final SingleFieldBuilderV3 getLimitsFieldBuilder() {
        // The current value, or the default instance if none, moves into the new field builder and
        // limits is cleared, so the nested value has exactly one owner.
        if (limitsBuilder == null) {
            limitsBuilder = new SingleFieldBuilderV3<>(
                    limits == null ? AcceleratorConfig.DEFAULT_INSTANCE : limits,
                    getParentForChildren(),
                    isClean());
            limits = null;
        }
        return limitsBuilder;
    }

    public final void mergeFieldsFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        try {
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // A tag is the field number shifted left by 3 joined with the wire type: 8 is
                    // field 1 as a varint, 18 is field 2 as a length-delimited message.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            enabled = input.readBool();
                            presence |= 0x00000001;
                            break;
                        }
                        case 18:
                            // The nested message is parsed straight into the field builder, so it
                            // merges with any limits already present instead of replacing it.
                            input.readMessage(
                                    getLimitsFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            presence |= 0x00000002;
                            break;
                        default: {
                            // Unrecognised fields are kept as unknown fields; a false return means
                            // an end-group tag closed this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.unwrapIOException();
            } finally {
                onChanged();
            }
        } catch (Throwable e) {
            // Passes on any failure, checked or not, without wrapping it.
            throw rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
