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
 * Builder for Extra. The message has no fields, so building only carries the unknown fields.
 */
public final class ExtraBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {

    public ExtraBuilder() {
    }

    public ExtraBuilder(Object parent) {
        super(WireParents.of(parent));
    }

    @Override
    public final Extra build() {
        Extra result = buildPartial();
        if (!result.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final Extra buildPartial() {
        Extra result = new Extra(this);
        onBuilt();
        return result;
    }

    /** Public so that Response2 and ResponseBuilder, which build Extra by hand, can call it. */
    @Override
    public final void onBuilt() {
        super.onBuilt();
    }

    @Override
    public final GeneratedMessageV3.Builder clear() {
        super.clear();
        return this;
    }

    /** Adds the unknown fields of other. */
    public final void mergeOther(Extra other) {
        if (other == Extra.DEFAULT_INSTANCE) {
            return;
        }
        super.mergeUnknownFields(Extra.unknownFieldsOf(other));
        onChanged();
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(Message message) {
        if (message instanceof Extra) {
            mergeOther((Extra) message);
            return this;
        }
        return super.mergeFrom(message);
    }

    @Override
    public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        try {
            Parser parser = Extra.PARSER;
            mergeOther((Extra) parser.parsePartialFrom(input, registry));
        } catch (InvalidProtocolBufferException e) {
            // Fields read before the error are kept.
            Extra partial = (Extra) e.getUnfinishedMessage();
            if (partial != null) {
                mergeOther(partial);
            }
            throw e.unwrapIOException();
        }
        return this;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Extra.DEFAULT_INSTANCE;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ResponseProto.extraDescriptor;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ResponseProto.extraAccessorTable.ensureFieldAccessorsInitialized(Extra.class, (Class) ExtraBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }
}
