package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

/**
 * Builder for Contact. Bit 1 of bitField0 marks value as set; buildPartial copies value only then.
 */
public final class ValueBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int bitField0;
    public int value;

    public ValueBuilder() {
    }

    public ValueBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public final Contact buildPartial() {
        // Only fields whose bit is set are copied; the rest keep their defaults.
        Contact result = new Contact(this);
        result.memoizedIsInitialized = -1;
        if ((bitField0 & 1) != 0) {
            result.value = value;
        }
        onBuilt();
        return result;
    }

    @Override
    public final Contact build() {
        Contact result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /** Takes the fields of other that are not at their default, then its unknown fields. */
    public final void mergeValue(Contact other) {
        if (other == Contact.DEFAULT_INSTANCE) {
            return;
        }
        if (other.value != 0) {
            value = other.value;
            bitField0 |= 1;
            onChanged();
        }
        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof Contact) {
            mergeValue((Contact) other);
            return this;
        }
        super.mergeFrom(other);
        return this;
    }

    /** Reads tags until 0 (end of input) or until a tag the base does not take. */
    public final void parseFields(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        if (registry == null) {
            throw new NullPointerException();
        }
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        value = input.readInt32();
                        bitField0 |= 1;
                        break;
                    default:
                        if (!super.parseUnknownField(input, registry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.unwrapIOException();
        } finally {
            onChanged();
        }
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        parseFields(input, registry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        bitField0 = 0;
        value = 0;
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Contact.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AcceleratorProtos.contactDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.contactAccessors.ensureFieldAccessorsInitialized(Contact.class, (Class) ValueBuilder.class);
    }
}
