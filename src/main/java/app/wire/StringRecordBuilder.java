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
 * Builder for StringRecord, the device description sent when pairing: name (field 1), label (2),
 * count (3), comment (4), app name (5) and app version (6). bitField0 marks the fields set, one bit
 * each in field order.
 */
public final class StringRecordBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int bitField0;
    public String name = "";
    public String label = "";
    public int count;
    public String comment = "";
    public String note = "";
    public String tag = "";

    public StringRecordBuilder() {
    }

    public StringRecordBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return MessageProtos.stringRecordDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageProtos.stringRecordFieldAccessorTable
                .ensureFieldAccessorsInitialized(StringRecord.class, (Class) StringRecordBuilder.class);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return StringRecord.DEFAULT_INSTANCE;
    }

    @Override
    public StringRecord build() {
        StringRecord result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public StringRecord buildPartial() {
        StringRecord result = new StringRecord(this);
        result.initialized = -1;
        result.name = name;
        result.label = label;
        result.count = count;
        result.comment = comment;
        result.note = note;
        result.tag = tag;
        onBuilt();
        return result;
    }

    @Override
    public StringRecordBuilder mergeFrom(Message other) {
        if (other instanceof StringRecord) {
            mergeRecord((StringRecord) other);
        } else {
            super.mergeFrom(other);
        }
        return this;
    }

    /** Takes the non-empty fields of other. */
    public void mergeRecord(StringRecord other) {
        if (other == StringRecord.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.getName().isEmpty()) {
            name = other.getName();
            bitField0 |= 1;
        }
        if (!other.getLabel().isEmpty()) {
            label = other.getLabel();
            bitField0 |= 2;
        }
        if (other.count != 0) {
            count = other.count;
            bitField0 |= 4;
        }
        if (!other.getComment().isEmpty()) {
            comment = other.getComment();
            bitField0 |= 8;
        }
        if (!other.getNote().isEmpty()) {
            note = other.getNote();
            bitField0 |= 0x10;
        }
        if (!other.getTag().isEmpty()) {
            tag = other.getTag();
            bitField0 |= 0x20;
        }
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
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        name = input.readStringRequireUtf8();
                        bitField0 |= 1;
                        break;
                    case 18:
                        label = input.readStringRequireUtf8();
                        bitField0 |= 2;
                        break;
                    case 24:
                        count = input.readInt32();
                        bitField0 |= 4;
                        break;
                    case 34:
                        comment = input.readStringRequireUtf8();
                        bitField0 |= 8;
                        break;
                    case 42:
                        note = input.readStringRequireUtf8();
                        bitField0 |= 0x10;
                        break;
                    case 50:
                        this.tag = input.readStringRequireUtf8();
                        bitField0 |= 0x20;
                        break;
                    default:
                        if (!parseUnknownField(input, registry, wireTag)) {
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
    public StringRecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        mergeFromStream(input, registry);
        return this;
    }
}
