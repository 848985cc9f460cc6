package app.response;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireParents;

import java.io.IOException;

/**
 * Builder for Body. Callers set serverName directly; buildPartial copies it.
 */
public final class BodyBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
    public String serverName = "";

    public BodyBuilder() {
    }

    public BodyBuilder(Object parent) {
        super(WireParents.of(parent));
    }

    @Override
    public final Body build() {
        Body result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final Body buildPartial() {
        Body result = new Body(this);
        result.serverName = serverName;
        onBuilt();
        return result;
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        serverName = "";
        return this;
    }

    /** A non-empty serverName of other replaces this builder's, and its unknown fields are added. */
    public final void mergeBody(Body other) {
        if (other == Body.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.serverName.isEmpty()) {
            serverName = other.serverName;
        }
        super.mergeUnknownFields(Body.unknownFieldsOf(other));
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof Body) {
            mergeBody((Body) message);
            return this;
        }
        return super.mergeFrom(message);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        try {
            Parser parser = Body.PARSER;
            mergeBody((Body) parser.parsePartialFrom(input, registry));
        } catch (InvalidProtocolBufferException e) {
            // Fields read before the error are kept.
            Body partial = (Body) e.getUnfinishedMessage();
            if (partial != null) {
                mergeBody(partial);
            }
            throw e.unwrapIOException();
        }
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Body.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.bodyDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.bodyAccessorTable.ensureFieldAccessorsInitialized(Body.class, (Class) BodyBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }
}
