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
 * Builder for Contact2 (the TV's text-field state).
 */
public final class ContactBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int id;
    public String value = "";
    public int start;
    public int end;
    public int extra;
    public String label = "";

    public ContactBuilder() {
    }

    public ContactBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.contact2Descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.contact2AccessorTable.ensureFieldAccessorsInitialized(Contact2.class, (Class) ContactBuilder.class);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return Contact2.DEFAULT_INSTANCE;
    }

    @Override
    public Contact2 build() {
        Contact2 result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Contact2 buildPartial() {
        Contact2 result = new Contact2(this);
        result.id = id;
        result.value = value;
        result.start = start;
        result.end = end;
        result.extra = extra;
        result.label = label;
        onBuilt();
        return result;
    }

    @Override
    public ContactBuilder mergeFrom(Message other) {
        if (other instanceof Contact2) {
            mergeFromContact((Contact2) other);
        } else {
            super.mergeFrom(other);
        }
        return this;
    }

    public void mergeFrom(Contact2 other) {
        mergeFromContact(other);
    }

    /** Takes the non-default fields of other. */
    public void mergeFromContact(Contact2 other) {
        if (other == Contact2.DEFAULT_INSTANCE) {
            return;
        }
        if (other.id != 0) id = other.id;
        if (!other.getValue().isEmpty()) value = other.getValue();
        if (other.start != 0) start = other.start;
        if (other.end != 0) end = other.end;
        if (other.extra != 0) extra = other.extra;
        if (!other.getLabel().isEmpty()) label = other.getLabel();
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    public void mergeFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        if (registry == null) {
            throw new NullPointerException();
        }
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: done = true; break;
                    case 8: id = input.readInt32(); break;
                    case 18: value = input.readStringRequireUtf8(); break;
                    case 24: start = input.readInt32(); break;
                    case 32: end = input.readInt32(); break;
                    case 40: extra = input.readInt32(); break;
                    case 50: label = input.readStringRequireUtf8(); break;
                    default:
                        if (!parseUnknownField(input, registry, tag)) {
                            done = true;
                        }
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
    public ContactBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        mergeFromStream(input, registry);
        return this;
    }
}
