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
 * AcceleratorConfig field 21 (cache): two int32 counters, fields 1 and 2. Other fields read off the wire are kept as unknown fields and written back unchanged.
 */
public final class CacheConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final CacheConfig DEFAULT_INSTANCE = new CacheConfig();
    public static final Parser<CacheConfig> PARSER = new AbstractParser<CacheConfig>() {
        @Override
        public CacheConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            CacheConfigBuilder builder = DEFAULT_INSTANCE.toBuilder();
            try {
                builder.parseFields(input, registry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };
    public int imeCounter;
    public int fieldCounter;
    public byte memoizedIsInitialized;

    public CacheConfig() {
        imeCounter = 0;
        fieldCounter = 0;
        memoizedIsInitialized = -1;
    }

    public CacheConfig(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.cacheConfigAccessors.ensureFieldAccessorsInitialized(CacheConfig.class, (Class) CacheConfigBuilder.class);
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
        if (imeCounter != 0) {
            output.writeInt32(1, imeCounter);
        }
        if (fieldCounter != 0) {
            output.writeInt32(2, fieldCounter);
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
        if (imeCounter != 0) {
            size += CodedOutputStream.computeInt32Size(1, imeCounter);
        }
        if (fieldCounter != 0) {
            size += CodedOutputStream.computeInt32Size(2, fieldCounter);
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
        if (!(obj instanceof CacheConfig)) {
            return super.equals(obj);
        }
        CacheConfig other = (CacheConfig) obj;
        if (imeCounter != other.imeCounter) {
            return false;
        }
        if (fieldCounter != other.fieldCounter) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + AcceleratorProtos.cacheConfigDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + imeCounter;
        hash = hash * 37 + 2;
        hash = hash * 53 + fieldCounter;
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final CacheConfigBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new CacheConfigBuilder();
        }
        CacheConfigBuilder builder = new CacheConfigBuilder();
        builder.mergeMessage(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new CacheConfigBuilder(parent);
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
        return new CacheConfig();
    }
}
