package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The state of the TV's focused text field (RemoteTextFieldStatus): counter id (field 1), text
 * value (2), selection start (3) and end (4), a fifth number (5) and the field's label (6).
 * Strings may arrive as ByteString and are decoded on first read (prepare decodes both).
 */
public final class Contact2 extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Contact2 DEFAULT_INSTANCE = new Contact2();
    public static final Parser<Contact2> PARSER = new AbstractParser<Contact2>() {
        @Override
        public Contact2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            ContactBuilder builder = DEFAULT_INSTANCE.toBuilder();
            try {
                builder.mergeFromStream(input, registry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    public int id;
    public Object value = "";
    public int start;
    public int end;
    public int extra;
    public Object label = "";
    public byte memoizedIsInitialized = -1;

    public Contact2() {
    }

    public Contact2(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /** Decodes both strings so later reads need no decoding. */
    public void prepare() {
        getValue();
        getLabel();
    }

    public String getValue() {
        if (value instanceof ByteString) {
            value = ((ByteString) value).toStringUtf8();
        }
        return (String) value;
    }

    public String getLabel() {
        if (label instanceof ByteString) {
            label = ((ByteString) label).toStringUtf8();
        }
        return (String) label;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.contact2AccessorTable.ensureFieldAccessorsInitialized(Contact2.class, (Class) ContactBuilder.class);
    }

    @Override
    public boolean isInitialized() {
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (id != 0) output.writeInt32(1, id);
        if (!getValue().isEmpty()) output.writeString(2, getValue());
        if (start != 0) output.writeInt32(3, start);
        if (end != 0) output.writeInt32(4, end);
        if (extra != 0) output.writeInt32(5, extra);
        if (!getLabel().isEmpty()) output.writeString(6, getLabel());
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (id != 0) size += CodedOutputStream.computeInt32Size(1, id);
        if (!getValue().isEmpty()) size += CodedOutputStream.computeStringSize(2, getValue());
        if (start != 0) size += CodedOutputStream.computeInt32Size(3, start);
        if (end != 0) size += CodedOutputStream.computeInt32Size(4, end);
        if (extra != 0) size += CodedOutputStream.computeInt32Size(5, extra);
        if (!getLabel().isEmpty()) size += CodedOutputStream.computeStringSize(6, getLabel());
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Contact2)) return super.equals(obj);
        Contact2 other = (Contact2) obj;
        return id == other.id && getValue().equals(other.getValue()) && start == other.start
                && end == other.end && extra == other.extra && getLabel().equals(other.getLabel())
                && getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ProtoDescriptors.contact2Descriptor.hashCode();
        hash = (hash * 37 + 1) * 53 + id;
        hash = (hash * 37 + 2) * 53 + getValue().hashCode();
        hash = (hash * 37 + 3) * 53 + start;
        hash = (hash * 37 + 4) * 53 + end;
        hash = (hash * 37 + 5) * 53 + extra;
        hash = (hash * 37 + 6) * 53 + getLabel().hashCode();
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public ContactBuilder toBuilder() {
        ContactBuilder builder = new ContactBuilder();
        if (this != DEFAULT_INSTANCE) {
            builder.mergeFromContact(this);
        }
        return builder;
    }

    @Override
    public ContactBuilder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return new ContactBuilder(parent);
    }

    @Override
    public Contact2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Contact2> getParserForType() {
        return PARSER;
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new Contact2();
    }
}
