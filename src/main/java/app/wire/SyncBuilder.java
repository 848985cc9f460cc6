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
 * Builder for ExtraConfig. Bit 1 of bitField0 marks appLink as set.
 */
public final class SyncBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public int bitField0;
    public String appLink;

    public SyncBuilder() {
        appLink = "";
    }

    public SyncBuilder(Object parent) {
        super(com.google.protobuf.WireParents.of(parent));
        appLink = "";
    }

    @Override
    public final ExtraConfig buildPartial() {
        // Only fields whose bit is set are copied; the rest keep their defaults.
        ExtraConfig result = new ExtraConfig(this);
        result.memoizedIsInitialized = -1;
        if ((bitField0 & 1) != 0) {
            result.appLink = appLink;
        }
        onBuilt();
        return result;
    }

    @Override
    public final ExtraConfig build() {
        ExtraConfig result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    /** Takes the fields of other that are not at their default, then its unknown fields. */
    public final void mergeFrom(ExtraConfig other) {
        if (other == ExtraConfig.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.getAppLink().isEmpty()) {
            appLink = other.appLink;
            bitField0 |= 1;
            onChanged();
        }
        super.mergeUnknownFields(other.getUnknownFields());
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message other) {
        if (other instanceof ExtraConfig) {
            mergeFrom((ExtraConfig) other);
            return this;
        }
        super.mergeFrom(other);
        return this;
    }

    /** Reads tags until 0 (end of input) or until a tag the base does not take. */
    public final void parseFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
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
                    case 10:
                        appLink = input.readStringRequireUtf8();
                        bitField0 |= 1;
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
        parseFromStream(input, registry);
        return this;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        bitField0 = 0;
        appLink = "";
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return ExtraConfig.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return AcceleratorProtos.extraConfigDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.extraConfigAccessors.ensureFieldAccessorsInitialized(ExtraConfig.class, (Class) SyncBuilder.class);
    }
}
