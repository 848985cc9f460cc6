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
 * Builder for EmptyMessage. The message declares no fields, so every tag read is kept as an
 * unknown field.
 */
public final class EmptyMessageBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

    public EmptyMessageBuilder() {
    }

    public EmptyMessageBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.EMPTY_DESCRIPTOR;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.EMPTY_FIELD_TABLE.ensureFieldAccessorsInitialized(EmptyMessage.class, (Class) EmptyMessageBuilder.class);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return EmptyMessage.DEFAULT_INSTANCE;
    }

    @Override
    public EmptyMessage build() {
        EmptyMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public EmptyMessage buildPartial() {
        EmptyMessage result = new EmptyMessage(this);
        result.memoizedIsInitialized = -1;
        onBuilt();
        return result;
    }

    @Override
    public EmptyMessageBuilder mergeFrom(Message other) {
        if (other instanceof EmptyMessage) {
            mergeFromMessage((EmptyMessage) other);
        } else {
            super.mergeFrom(other);
        }
        return this;
    }

    public void mergeFromMessage(EmptyMessage other) {
        if (other == EmptyMessage.DEFAULT_INSTANCE) {
            return;
        }
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    /** Reads to the end of the message (tag 0) or an end-group tag, keeping each field as unknown. */
    public void mergeFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        if (registry == null) {
            throw new NullPointerException();
        }
        try {
            while (true) {
                int tag = input.readTag();
                if (tag == 0 || !parseUnknownField(input, registry, tag)) {
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.unwrapIOException();
        } finally {
            onChanged();
        }
    }

    @Override
    public EmptyMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        mergeFromStream(input, registry);
        return this;
    }
}
