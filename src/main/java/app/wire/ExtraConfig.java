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
 * AcceleratorConfig field 90 (extra): one string, field 1, left off the wire when empty.
 */
public final class ExtraConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final ExtraConfig DEFAULT_INSTANCE = new ExtraConfig();
    public static final ConfigParser PARSER = new ConfigParser();
    public volatile String appLink;
    public byte memoizedIsInitialized;

    public ExtraConfig() {
        appLink = "";
        memoizedIsInitialized = -1;
    }

    public ExtraConfig(GeneratedMessageV3.Builder builder) {
        super(builder);
    }

    public final String getAppLink() {
        return appLink;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AcceleratorProtos.extraConfigAccessors.ensureFieldAccessorsInitialized(ExtraConfig.class, (Class) SyncBuilder.class);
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
        if (!GeneratedMessageV3.isStringEmpty(appLink)) {
            GeneratedMessageV3.writeString(output, 1, appLink);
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
        if (!GeneratedMessageV3.isStringEmpty(appLink)) {
            size += GeneratedMessageV3.computeStringSize(1, appLink);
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
        if (!(obj instanceof ExtraConfig)) {
            return super.equals(obj);
        }
        ExtraConfig other = (ExtraConfig) obj;
        if (!getAppLink().equals(other.getAppLink())) {
            return false;
        }
        return getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public final int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779 + AcceleratorProtos.extraConfigDescriptor.hashCode();
        hash = hash * 37 + 1;
        hash = hash * 53 + getAppLink().hashCode();
        hash = hash * 29 + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final SyncBuilder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new SyncBuilder();
        }
        SyncBuilder builder = new SyncBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new SyncBuilder(parent);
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
        return new ExtraConfig();
    }
}
