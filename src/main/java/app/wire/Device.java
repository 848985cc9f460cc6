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
 * AcceleratorConfig field 30 (model): an int32 version (field 1) and a string label (field 2), each left off the wire at its default. cachedSize is the memo of isInitialized (-1 until first asked).
 */
public final class Device extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Device DEFAULT_INSTANCE = new Device();
    public static final Parser<Device> PARSER = new AbstractParser<Device>() {
        @Override
        public Device parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            ModelMetadataBuilder builder = DEFAULT_INSTANCE.toBuilder();
            try {
                builder.readFrom(input, registry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };
    public int version;
    public volatile String label;
    public byte cachedSize;

    public Device() {
        version = 0;
        label = "";
        cachedSize = -1;
    }

    public Device(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.deviceAccessors.ensureFieldAccessorsInitialized(Device.class, (Class) ModelMetadataBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required: the first check stores 1.
        byte done = cachedSize;
        if (done == 1) {
            return true;
        }
        if (done == 0) {
            return false;
        }
        cachedSize = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Proto3: a field at its default is left off the wire.
        if (version != 0) {
            output.writeInt32(1, version);
        }
        if (!GeneratedMessageV3.isStringEmpty(label)) {
            GeneratedMessageV3.writeString(output, 2, label);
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
        if (version != 0) {
            size += CodedOutputStream.computeInt32Size(1, version);
        }
        if (!GeneratedMessageV3.isStringEmpty(label)) {
            size += GeneratedMessageV3.computeStringSize(2, label);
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
        if (!(obj instanceof Device)) {
            return super.equals(obj);
        }
        Device other = (Device) obj;
        if (version != other.version) {
            return false;
        }
        if (!getLabel().equals(other.getLabel())) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + AcceleratorProtos.deviceDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + version;
        hash = hash * 37 + 2;
        hash = hash * 53 + getLabel().hashCode();
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final ModelMetadataBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new ModelMetadataBuilder();
        }
        ModelMetadataBuilder builder = new ModelMetadataBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new ModelMetadataBuilder(parent);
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
        return new Device();
    }
}
