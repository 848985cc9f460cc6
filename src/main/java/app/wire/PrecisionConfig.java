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
 * AcceleratorConfig field 10 (precision): mode (field 1) and level (field 2), int32 each, left off the wire at 0. index is the memo of isInitialized (-1 until first asked).
 */
public final class PrecisionConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final PrecisionConfig DEFAULT_INSTANCE = new PrecisionConfig();
    public static final OptionsParser PARSER = new OptionsParser();
    public int mode;
    public int level;
    public byte index;

    public PrecisionConfig() {
        mode = 0;
        level = 0;
        index = -1;
    }

    public PrecisionConfig(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.precisionConfigFieldAccessorTable.ensureFieldAccessorsInitialized(PrecisionConfig.class, (Class) OptionsBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required: the first check stores 1.
        byte done = index;
        if (done == 1) {
            return true;
        }
        if (done == 0) {
            return false;
        }
        index = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Proto3: a field at its default is left off the wire.
        if (mode != 0) {
            output.writeInt32(1, mode);
        }
        if (level != 0) {
            output.writeInt32(2, level);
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
        if (mode != 0) {
            size += CodedOutputStream.computeInt32Size(1, mode);
        }
        if (level != 0) {
            size += CodedOutputStream.computeInt32Size(2, level);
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
        if (!(obj instanceof PrecisionConfig)) {
            return super.equals(obj);
        }
        PrecisionConfig other = (PrecisionConfig) obj;
        if (mode != other.mode) {
            return false;
        }
        if (level != other.level) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + ProtoDescriptors.precisionConfigDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + mode;
        hash = hash * 37 + 2;
        hash = hash * 53 + level;
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final OptionsBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new OptionsBuilder();
        }
        OptionsBuilder builder = new OptionsBuilder();
        builder.mergeFields(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new OptionsBuilder(parent);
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
        return new PrecisionConfig();
    }
}
