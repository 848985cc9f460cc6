package app.wire;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilderV3;

import java.io.IOException;

/**
 * Builder for VersionInfo. Bit 1 of bitField0 marks version as set, bit 2 marks source as set;
 * source lives either in source or, once getSourceFieldBuilder ran, in sourceBuilder.
 */
public final class VersionInfoBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int bitField0;
    public int version;
    public StringRecord source;
    public SingleFieldBuilderV3 sourceBuilder;

    public VersionInfoBuilder() {
        maybeForceBuilderInitialization();
    }

    public VersionInfoBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
        maybeForceBuilderInitialization();
    }

    public final void maybeForceBuilderInitialization() {
        if (AcceleratorConfig.shouldAlwaysUseFieldBuilders()) {
            getSourceFieldBuilder();
        }
    }

    public final SingleFieldBuilderV3 getSourceFieldBuilder() {
        if (sourceBuilder == null) {
            sourceBuilder = new SingleFieldBuilderV3<>(source == null ? StringRecord.DEFAULT_INSTANCE : source,
                    getParentForChildren(), isClean());
            source = null;
        }
        return sourceBuilder;
    }

    @Override
    public final VersionInfo buildPartial() {
        // version is copied when its bit is set; source only when set, and then bit 1 of the
        // message records it.
        VersionInfo result = new VersionInfo(this);
        result.memoizedInitialized = -1;
        int bits = bitField0;
        if ((bits & 1) != 0) {
            result.version = version;
        }
        if ((bits & 2) != 0) {
            result.source = sourceBuilder == null ? source : (StringRecord) sourceBuilder.build();
            result.bitField0 |= 1;
        }
        onBuilt();
        return result;
    }

    @Override
    public final VersionInfo build() {
        VersionInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /** Takes a nonzero version and a present source (merged into one already set). */
    public final void mergeFrom(VersionInfo other) {
        if (other == VersionInfo.DEFAULT_INSTANCE) {
            return;
        }
        if (other.version != 0) {
            version = other.version;
            bitField0 |= 1;
            onChanged();
        }
        if ((other.bitField0 & 1) != 0) {
            StringRecord value = other.getSource();
            if (sourceBuilder != null) {
                sourceBuilder.mergeFrom(value);
            } else if ((bitField0 & 2) != 0 && source != null && source != StringRecord.DEFAULT_INSTANCE) {
                getSourceFieldBuilder().getBuilder().mergeFrom(value);
            } else {
                source = value;
            }
            bitField0 |= 2;
            onChanged();
        }
        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof VersionInfo) {
            mergeFrom((VersionInfo) other);
            return this;
        }
        super.mergeFrom(other);
        return this;
    }

    /** Reads tags until 0 (end of input) or until a tag the base does not take. */
    public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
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
                        version = input.readInt32();
                        bitField0 |= 1;
                        break;
                    case 18:
                        input.readMessage((Message.Builder) getSourceFieldBuilder().getBuilder(), registry);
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
        mergeFromStream(input, registry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        bitField0 = 0;
        version = 0;
        source = null;
        if (sourceBuilder != null) {
            sourceBuilder.dispose();
            sourceBuilder = null;
        }
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return VersionInfo.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AcceleratorProtos.versionInfoDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.versionInfoAccessors.ensureFieldAccessorsInitialized(VersionInfo.class, (Class) VersionInfoBuilder.class);
    }
}
