package app.wire;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * AcceleratorConfig field 2 (options): one int32 value, field 1. A value of 0 is left off the wire.
 */
public final class Contact extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Contact DEFAULT_INSTANCE = new Contact();
    public static final RequestParser2 PARSER = new RequestParser2();
    public int value;
    public byte memoizedIsInitialized;

    public Contact() {
        value = 0;
        memoizedIsInitialized = -1;
    }

    public Contact(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.contactAccessors.ensureFieldAccessorsInitialized(Contact.class, (Class) ValueBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required: the first check stores 1.
        byte done = memoizedIsInitialized;
        if (done == 1) {
            return true;
        }
        if (done == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Proto3: a field at its default is left off the wire.
        if (value != 0) {
            output.writeInt32(1, value);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (value != 0) {
            size += CodedOutputStream.computeInt32Size(1, value);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Contact)) {
            return super.equals(obj);
        }
        Contact other = (Contact) obj;
        if (value != other.value) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + AcceleratorProtos.contactDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + value;
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final ValueBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new ValueBuilder();
        }
        ValueBuilder builder = new ValueBuilder();
        builder.mergeValue(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new ValueBuilder(parent);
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
    public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Contact();
    }
}
