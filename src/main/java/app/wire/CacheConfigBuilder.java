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
 * Builder for CacheConfig. Bits 1 and 2 of bitField0 mark imeCounter and fieldCounter as set.
 */
public final class CacheConfigBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int bitField0;
    public int imeCounter;
    public int fieldCounter;

    public CacheConfigBuilder() {
    }

    public CacheConfigBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
    }

    @Override
    public final CacheConfig buildPartial() {
        // Only fields whose bit is set are copied; the rest keep their defaults.
        CacheConfig result = new CacheConfig(this);
        result.memoizedIsInitialized = -1;
        if ((bitField0 & 1) != 0) {
            result.imeCounter = imeCounter;
        }
        if ((bitField0 & 2) != 0) {
            result.fieldCounter = fieldCounter;
        }
        onBuilt();
        return result;
    }

    @Override
    public final CacheConfig build() {
        CacheConfig result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /** Takes the fields of other that are not at their default, then its unknown fields. */
    public final void mergeMessage(CacheConfig other) {
        if (other == CacheConfig.DEFAULT_INSTANCE) {
            return;
        }
        if (other.imeCounter != 0) {
            imeCounter = other.imeCounter;
            bitField0 |= 1;
            onChanged();
        }
        if (other.fieldCounter != 0) {
            fieldCounter = other.fieldCounter;
            bitField0 |= 2;
            onChanged();
        }
        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof CacheConfig) {
            mergeMessage((CacheConfig) other);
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
                        imeCounter = input.readInt32();
                        bitField0 |= 1;
                        break;
                    case 16:
                        fieldCounter = input.readInt32();
                        bitField0 |= 2;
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
        imeCounter = 0;
        fieldCounter = 0;
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return CacheConfig.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AcceleratorProtos.cacheConfigDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.cacheConfigAccessors.ensureFieldAccessorsInitialized(CacheConfig.class, (Class) CacheConfigBuilder.class);
    }
}
